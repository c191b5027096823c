/*
 * Serializable record that combines a trial item's id, name and image URL with time, status and
 * application fields, all exposed through plain getters and setters.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;

public class TrialApplicationVO implements Serializable {
    /**
     * Changing this value makes Java serialization reject instances written with the old value.
     */
    private static final long serialVersionUID = 2515481333378164492L;
    /**
     * 试用ID
     */
    private long trialItemId;

    /**
     * 试用项目名称
     */
    private String trialItemName;

    /**
     * 图片
     */
    private String imgUrl;

    /**
     * 剩余时间
     */
    private String surplusTime;

    /**
     * 试用状态
     */
    private int status;

    /**
     * 申请ID
     */
    private long trialApplicationId;

    public long getTrialItemId() {
        return trialItemId;
    }

    public void setTrialItemId(long trialItemId) {
        this.trialItemId = trialItemId;
    }

    public String getTrialItemName() {
        return trialItemName;
    }

    public void setTrialItemName(String trialItemName) {
        this.trialItemName = trialItemName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returned exactly as stored; the remaining time is kept as text and never parsed here.
     */
    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    /**
     * A raw int with no range check, so any value that is set comes back unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTrialApplicationId() {
        return trialApplicationId;
    }

    public void setTrialApplicationId(long trialApplicationId) {
        this.trialApplicationId = trialApplicationId;
    }
}
