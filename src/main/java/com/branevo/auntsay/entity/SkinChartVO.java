/*
 * Serializable wrapper around a list of SkinBO2 items; its serialVersionUID is the same value that
 * ChartVO declares.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;
import java.util.List;

public class SkinChartVO implements Serializable {

    private static final long serialVersionUID = -385484758424977966L;

    private List<SkinBO2> skin;

    public List<SkinBO2> getSkin() {
        return skin;
    }

    public void setSkin(List<SkinBO2> skin) {
        this.skin = skin;
    }
}
