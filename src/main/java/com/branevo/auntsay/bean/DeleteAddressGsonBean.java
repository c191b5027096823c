/*
 * result tells whether the delivery address was deleted.
 */
package com.branevo.auntsay.bean;

/**
 * 删除收货地址的结果。
 */
public class DeleteAddressGsonBean {

    public boolean result;
}
