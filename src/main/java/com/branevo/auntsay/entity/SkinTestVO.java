/*
 * Plain holder that pairs one int skin description id with its text, read and written only through
 * getters and setters.
 */
package com.branevo.auntsay.entity;

public class SkinTestVO {

    private int skinDescId;

    private String skinDesc;

    public int getSkinDescId() {
        return skinDescId;
    }

    public void setSkinDescId(int skinDescId) {
        this.skinDescId = skinDescId;
    }

    public String getSkinDesc() {
        return skinDesc;
    }

    public void setSkinDesc(String skinDesc) {
        this.skinDesc = skinDesc;
    }
}
