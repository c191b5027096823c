/*
 * Holds in result the AddressVO the server returned for the added address.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.AddressVO;

/**
 * 新增的收货地址（POST addresses）。
 */
public class AddAddressGsonBean {

    public AddressVO result;
}
