/*
 * One entry of a post list, holding summary fields and the author; only the like flag and like
 * count can be changed after it is built.
 */
package com.branevo.auntsay.entity;

import java.util.List;

/**
 * 帖子列表的一项：type 1 帖子，其余为视频（videoTime 为时长）。
 */
public class PostVO {

    private long postId;
    private List<String> labels;
    private List<UserVO> favUsers;
    /**
     * doFav and favNum are the only mutable fields, so a shown item's like state can be changed in
     * place without rebuilding the object.
     */
    private boolean doFav;
    private int favNum;
    private String title;
    private String bannerImgUrl;
    private int type;
    /**
     * Duration text for video items, kept as a string exactly as received rather than parsed into
     * a number.
     */
    private String videoTime;
    private UserVO author;
    private int readNum;
    private int commentNum;

    public long getPostId() {
        return postId;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<UserVO> getFavUsers() {
        return favUsers;
    }

    public boolean isDoFav() {
        return doFav;
    }

    public void setDoFav(boolean doFav) {
        this.doFav = doFav;
    }

    public int getFavNum() {
        return favNum;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public int getType() {
        return type;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public UserVO getAuthor() {
        return author;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
