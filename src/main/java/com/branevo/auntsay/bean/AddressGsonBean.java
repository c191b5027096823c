/*
 * Holds in result the list of the user's delivery addresses.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.AddressVO;
import java.util.List;

/**
 * 收货地址列表（addresses）。
 */
public class AddressGsonBean {

    public List<AddressVO> result;
}
