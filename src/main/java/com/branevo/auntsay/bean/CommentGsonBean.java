/*
 * Holds in result the CommentVO the server returned for the new comment.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.CommentVO;

/**
 * 新写的商品评论（POST comments）。
 */
public class CommentGsonBean {

    public CommentVO result;
}
