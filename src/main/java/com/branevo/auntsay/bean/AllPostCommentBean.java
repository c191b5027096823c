/*
 * Holds in result one page of PostCommentVO comments on a post.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.PostCommentVO;
import java.util.List;

/**
 * 帖子评论的一页（postComment/getPostCommentList）。
 */
public class AllPostCommentBean {

    public List<PostCommentVO> result;
}
