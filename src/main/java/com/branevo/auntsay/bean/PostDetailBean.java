/*
 * Holds in result one PostDetailVO for a single post.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.PostDetailVO;

/**
 * 帖子详情（post/postDetail）。
 */
public class PostDetailBean {

    public PostDetailVO result;
}
