/*
 * result tells whether the trial application was cancelled.
 */
package com.branevo.auntsay.bean;

/**
 * 取消试用申请的结果（DELETE trialApplications/{id}）。
 */
public class CancelTrialApplyBean {

    public boolean result;
}
