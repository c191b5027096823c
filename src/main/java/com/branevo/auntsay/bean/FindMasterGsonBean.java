/*
 * Has the same single-field shape as the master and video variants of this bean.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.MasterAndPostAndVideoVO;

/**
 * 按标签找到的帖子（result.postVOList）。
 */
public class FindMasterGsonBean {

    public MasterAndPostAndVideoVO result;
}
