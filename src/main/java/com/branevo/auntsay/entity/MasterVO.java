/*
 * One expert in a list: id, head image, name, introduction, a master flag and a followMaster flag.
 */
package com.branevo.auntsay.entity;

/**
 * 明星专家列表的一项。
 */
public class MasterVO {

    private long userId;
    private String headImgUrl;
    private String userName;
    private String introduce;
    private boolean master;
    private boolean followMaster;

    public long getUserId() {
        return userId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isMaster() {
        return master;
    }

    public boolean isFollowMaster() {
        return followMaster;
    }

    /**
     * The only setter, so the follow state is the one field callers can update in place.
     */
    public void setFollowMaster(boolean followMaster) {
        this.followMaster = followMaster;
    }
}
