/*
 * Holds one comment on a post as read-only fields: the commenting user, the text and the time it
 * was written.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 帖子评论：评论人（昵称、头像）、内容和时间。
 */
public class PostCommentVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form stable while this class's fields stay the
     * same.
     */
    private static final long serialVersionUID = -6374102457283342715L;

    private UserVO user;
    private String content;
    private Date creationTime;

    public UserVO getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
