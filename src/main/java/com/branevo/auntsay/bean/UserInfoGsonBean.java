/*
 * Unpacks a profile reply, in which the UserInfoVO sits one level down at result.user.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.UserInfoVO;

/**
 * 用户资料（users/getUserInfo）。
 */
public class UserInfoGsonBean {

    public Result result;

    /**
     * 用户。
     */
    public static class Result {
        public UserInfoVO user;
    }
}
