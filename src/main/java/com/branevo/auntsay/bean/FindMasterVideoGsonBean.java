/*
 * Like FindMasterGsonBean, result carries a single MasterAndPostAndVideoVO.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.MasterAndPostAndVideoVO;

/**
 * 按标签找到的视频（result.videoList）。
 */
public class FindMasterVideoGsonBean {

    public MasterAndPostAndVideoVO result;
}
