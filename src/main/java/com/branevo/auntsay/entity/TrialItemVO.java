/*
 * Read-only trial item detail combining description texts, price, brand, application statistics
 * and the application deadline.
 */
package com.branevo.auntsay.entity;

import java.util.Date;

/**
 * 试用商品详情，价格以分计。
 */
public class TrialItemVO {

    private long trialItemId;
    private String name;
    private String imgUrl;
    private String specification;
    private String explanation;
    private String description;
    /**
     * Price in cents, so 5900 displays as 59.00.
     */
    private int price;
    private int status;
    private String brandName;
    /**
     * surplusTime is server-formatted text, whereas applyEndTime is the actual deadline; nothing
     * here keeps the two consistent.
     */
    private String surplusTime;
    private int applicationCount;
    /**
     * quantity is the supply, and applicationCount above is the demand.
     */
    private int quantity;
    private Date applyEndTime;

    public long getTrialItemId() {
        return trialItemId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public int getApplicationCount() {
        return applicationCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public Date getApplyEndTime() {
        return applyEndTime;
    }
}
