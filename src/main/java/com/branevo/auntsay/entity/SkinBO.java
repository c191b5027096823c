/*
 * Serializable pair of an int skin code and a float quantity, held in lists by ChartVO.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;

public class SkinBO implements Serializable {

    /**
     * 肌肤问题
     */
    private int skin;

    /**
     * 百分比
     */
    private float quantity;

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public float getQuantity() {
        return quantity;
    }

    /**
     * This setter and the constructor both take an int, so quantity only ever holds whole numbers
     * widened to float.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public SkinBO(int skin, int quantity) {
        this.skin = skin;
        this.quantity = quantity;
    }
}
