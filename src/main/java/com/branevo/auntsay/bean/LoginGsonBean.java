/*
 * Unpacks a login or sign-up reply: result holds the UserInfoVO and the session token string.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.UserInfoVO;

/**
 * 登录或注册的结果：用户和 token。
 */
public class LoginGsonBean {

    public Result result;

    /**
     * 用户和 token。
     */
    public static class Result {
        public UserInfoVO user;
        public String token;
    }
}
