/*
 * Read-only detail of one trial application: status, submission time, remaining time and the
 * delivery contact.
 */
package com.branevo.auntsay.entity;

import java.util.Date;

/**
 * 一次试用申请的详情：状态、时间和收货人。
 */
public class TrialApplicationDetailVO {

    /**
     * Status is a raw int whose codes are not defined in this class.
     */
    private int status;
    private Date creationTime;
    /**
     * Remaining time arrives as ready-made text; DateUtils.getFinishTime only prefixes it and does
     * no calculation.
     */
    private String surplusTime;
    private long trialApplicationId;
    private String userName;
    private String phone;
    private String address;

    public int getStatus() {
        return status;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public long getTrialApplicationId() {
        return trialApplicationId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
