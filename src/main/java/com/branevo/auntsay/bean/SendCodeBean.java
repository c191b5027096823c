/*
 * result tells whether the verification code was sent.
 */
package com.branevo.auntsay.bean;

/**
 * 发送验证码的结果。
 */
public class SendCodeBean {

    public boolean result;
}
