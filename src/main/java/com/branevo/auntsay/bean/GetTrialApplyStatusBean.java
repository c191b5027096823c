/*
 * result is true when the user may still apply for this trial.
 */
package com.branevo.auntsay.bean;

/**
 * 能否申请这个试用（true 为还没申请过）。
 */
public class GetTrialApplyStatusBean {

    public boolean result;
}
