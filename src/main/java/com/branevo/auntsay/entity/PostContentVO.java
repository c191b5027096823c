/*
 * A read-only block of post content; type selects whether content is text or an image address.
 */
package com.branevo.auntsay.entity;

/**
 * 帖子的一个内容块：type 1 文字，2 图片（content 为图片地址，附宽高）。
 */
public class PostContentVO {

    private int type;
    private String content;
    /**
     * Width and height only carry meaning for image blocks; nothing here checks them against type.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
