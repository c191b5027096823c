/*
 * Mutable holder of the weather values shown on the profile page, filled field by field through
 * setters.
 */
package com.branevo.auntsay.entity;

/**
 * 我的页显示的天气。back 为背景图的资源 id。
 */
public class WeatherVO {

    /**
     * city has a setter but no getter here.
     */
    private String city;
    private String humidity;
    private String pm25;
    /**
     * ray holds the short UV text, and rayContent holds the longer explanation.
     */
    private String ray;
    private String rayContent;
    private String tem;
    /**
     * back is a drawable resource id, so 0 means no background has been set.
     */
    private int back;

    public void setCity(String city) {
        this.city = city;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getRay() {
        return ray;
    }

    public void setRay(String ray) {
        this.ray = ray;
    }

    public String getRayContent() {
        return rayContent;
    }

    public void setRayContent(String rayContent) {
        this.rayContent = rayContent;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }
}
