/*
 * Read-only summary row for the trial list, with the item, its image, available quantity,
 * application count and remaining time.
 */
package com.branevo.auntsay.entity;

/**
 * 试用列表的一项。
 */
public class TrialItemSummaryVO {

    private long trialItemId;
    private String name;
    private String imgUrl;
    /**
     * quantity is how many units are offered, while applicationCount is how many people applied;
     * the two are independent counts.
     */
    private int quantity;
    private int applicationCount;
    private String surplusTime;

    public long getTrialItemId() {
        return trialItemId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getApplicationCount() {
        return applicationCount;
    }

    public String getSurplusTime() {
        return surplusTime;
    }
}
