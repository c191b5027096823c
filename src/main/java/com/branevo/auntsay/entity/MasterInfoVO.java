/*
 * Read-only data for an expert's home page: profile fields, three counts, tag names, the expert's
 * posts as PostVO entries and the followMaster flag. There are no setters.
 */
package com.branevo.auntsay.entity;

import java.util.List;

/**
 * 明星专家主页：资料、计数、标签和帖子。
 */
public class MasterInfoVO {

    private long userId;
    private String headImgUrl;
    private String userName;
    private String introduce;
    private List<PostVO> postVOList;
    private int followNum;
    private int postNum;
    private int favNum;
    private List<String> labelNameList;
    /**
     * Read through isFollowMaster; unlike in MasterVO, it has no setter here.
     */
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

    public List<PostVO> getPostVOList() {
        return postVOList;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getFavNum() {
        return favNum;
    }

    public List<String> getLabelNameList() {
        return labelNameList;
    }

    public boolean isFollowMaster() {
        return followMaster;
    }
}
