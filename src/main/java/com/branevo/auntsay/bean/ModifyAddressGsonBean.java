/*
 * result tells whether the delivery address was changed.
 */
package com.branevo.auntsay.bean;

/**
 * 修改收货地址的结果。
 */
public class ModifyAddressGsonBean {

    public boolean result;
}
