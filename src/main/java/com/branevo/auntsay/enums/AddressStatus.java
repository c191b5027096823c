/*
 * Enum of three address states, each with an int code from -1 to 1 that getStatus returns; no
 * method maps a code back to a constant.
 */
package com.branevo.auntsay.enums;

/**
 * 地址状态
 */
public enum AddressStatus {

    /**
     * 已删除
     */
    DELETED(-1),

    /**
     * 正常
     */
    NORMAL(0),

    /**
     * 默认
     */
    DEFAULT(1)
    ;

    private final int status;


    AddressStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
