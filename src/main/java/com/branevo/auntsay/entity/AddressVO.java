/*
 * Plain holder of one delivery address, with a getter and setter for each field. The numeric
 * addressId identifies the address, and the other fields hold the recipient, phone, region parts,
 * street details and postal code.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;

/**
 * 收货地址。Serializable：地址列表把它放进 Bundle（"address"）。
 */
public class AddressVO implements Serializable {

    /**
     * A fixed id, so Java serialization does not derive one from the class shape; keep it when
     * adding fields.
     */
    private static final long serialVersionUID = -3207166407451245961L;

    /**
     * A long, so ids beyond the int range fit; it is 0 when never set.
     */
    private long addressId;
    private String userName;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detailAddress;
    private String zipCode;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
