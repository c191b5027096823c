/*
 * Read-only detail of one post, combining its content blocks, labels, author, like state and a
 * slice of comments into one object.
 */
package com.branevo.auntsay.entity;

import java.util.Date;
import java.util.List;

/**
 * 帖子详情：内容块、标签、作者、点赞人和前几条评论；type 2 为视频帖。
 */
public class PostDetailVO {

    /**
     * doFav says whether the current user has liked the post; favNum is the total like count, kept
     * apart from favUsers, which may list only some of them.
     */
    private boolean doFav;
    private int favNum;
    private List<UserVO> favUsers;
    private List<String> labels;
    private UserVO author;
    private Date creationTime;
    private String title;
    private List<PostContentVO> postContentInfos;
    /**
     * commentNum is the total comment count, stored separately from the comments list below, so
     * the two need not match in size.
     */
    private int commentNum;
    private List<PostCommentVO> comments;
    private String bannerImgUrl;
    private boolean followMaster;
    /**
     * When type is 2, videoUrl holds the video; for other types it is not read by anything shown
     * here.
     */
    private int type;
    private String videoUrl;

    public boolean isDoFav() {
        return doFav;
    }

    public int getFavNum() {
        return favNum;
    }

    public List<UserVO> getFavUsers() {
        return favUsers;
    }

    public List<String> getLabels() {
        return labels;
    }

    public UserVO getAuthor() {
        return author;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public String getTitle() {
        return title;
    }

    public List<PostContentVO> getPostContentInfos() {
        return postContentInfos;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<PostCommentVO> getComments() {
        return comments;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public boolean isFollowMaster() {
        return followMaster;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
