/*
 * Groups three lists: one of MasterVO and two of PostVO, one of which is named for videos. The
 * fields are public as well as having getters and setters, so callers can bypass the accessors,
 * and unlike the chart classes it is not Serializable.
 */
package com.branevo.auntsay.entity;

import java.util.List;

public class MasterAndPostAndVideoVO {

    public List<MasterVO> masterVOList;

    public List<PostVO> postVOList;

    public List<PostVO> videoList;


    public List<MasterVO> getMasterVOList() {
        return masterVOList;
    }

    public void setMasterVOList(List<MasterVO> masterVOList) {
        this.masterVOList = masterVOList;
    }

    public List<PostVO> getPostVOList() {
        return postVOList;
    }

    public void setPostVOList(List<PostVO> postVOList) {
        this.postVOList = postVOList;
    }

    public List<PostVO> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<PostVO> videoList) {
        this.videoList = videoList;
    }
}
