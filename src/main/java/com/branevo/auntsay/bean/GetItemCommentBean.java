/*
 * Holds in result one page of CommentVO item comments.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.CommentVO;
import java.util.List;

/**
 * 商品评论的一页（comments）。
 */
public class GetItemCommentBean {

    public List<CommentVO> result;
}
