/*
 * Read-only banner data: there are no setters, so its image, title and link are only read here.
 */
package com.branevo.auntsay.entity;

/**
 * 横幅广告：图片、标题和点开后的链接。
 */
public class BannerVO {

    private String imgUrl;
    private String title;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
