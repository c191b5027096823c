/*
 * Holds in result one MasterInfoVO for an expert's home page.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.MasterInfoVO;

/**
 * 明星专家主页（master/getMasterInfo）。
 */
public class MasterInfoGsonBean {

    public MasterInfoVO result;
}
