/*
 * Holds in result a list of PostVO posts and is shared by several endpoints.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.PostVO;
import java.util.List;

/**
 * 帖子列表（master/getMasterPost 等）。
 */
public class PostListBean {

    public List<PostVO> result;
}
