/*
 * Shares its shape with FindMasterGsonBean; result holds one MasterAndPostAndVideoVO.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.MasterAndPostAndVideoVO;

/**
 * 按标签找到的明星专家（result.masterVOList）。
 */
public class FindMasterMasterGsonBean {

    public MasterAndPostAndVideoVO result;
}
