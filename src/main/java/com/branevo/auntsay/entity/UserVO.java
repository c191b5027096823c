/*
 * Lightweight user record used inside posts and comments, built only through its all-fields
 * constructor and read through four getters.
 */
package com.branevo.auntsay.entity;

/**
 * 帖子的作者、点赞人和评论人。
 */
public class UserVO {

    private long userId;
    private String nickname;
    private String phone;
    private int gender;
    private int age;
    private String headImgUrl;
    private String[] brandIdList;
    private boolean master;

    /**
     * Stores every argument as given, including the array reference, with no null checks.
     */
    public UserVO(long userId, String nickname, String phone, int gender, int age, String headImgUrl, String[] brandIdList, boolean master) {
        this.userId = userId;
        this.nickname = nickname;
        this.phone = phone;
        this.gender = gender;
        this.age = age;
        this.headImgUrl = headImgUrl;
        this.brandIdList = brandIdList;
        this.master = master;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * This getter is named getMaster rather than isMaster, so reflection-based tools that expect
     * the "is" form will not see it as a boolean property.
     */
    public boolean getMaster() {
        return master;
    }
}
