/*
 * Read-only item comment with a nested UserInfo describing its author; neither type here has
 * setters.
 */
package com.branevo.auntsay.entity;

import java.util.Date;
import java.util.List;

/**
 * 商品评论：内容、星级、时间和评论人。
 */
public class CommentVO {

    private String content;
    private UserInfo userInfo;
    /**
     * The star rating, as a whole number.
     */
    private int recommendationStar;
    private Date creationTime;

    public String getContent() {
        return content;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getRecommendationStar() {
        return recommendationStar;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    /**
     * 评论人：昵称、头像、肤质（SkinTypeEnum 的编号）和是否专家。
     */
    public static class UserInfo {

        private String nickName;
        private String headImgUrl;
        /**
         * A list, so one author may carry several skin type codes.
         */
        private List<Integer> skinType;
        private boolean master;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public List<Integer> getSkinType() {
            return skinType;
        }

        public boolean isMaster() {
            return master;
        }
    }
}
