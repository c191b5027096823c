/*
 * result is a long, so ids beyond the int range are kept whole.
 */
package com.branevo.auntsay.bean;

/**
 * 提交试用申请后得到的申请 id。
 */
public class TrialItemGsonBean {

    public long result;
}
