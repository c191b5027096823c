/*
 * After a profile edit, result.headImgUrl carries the new head image address.
 */
package com.branevo.auntsay.bean;

/**
 * 修改资料的结果：新头像的地址。
 */
public class ModifyInfoGsonBean {

    public Result result;

    /**
     * 新头像的地址。
     */
    public static class Result {
        public String headImgUrl;
    }
}
