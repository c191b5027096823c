/*
 * Holds in result the MasterVO entries the user follows.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.MasterVO;
import java.util.List;

/**
 * 我关注的明星专家（master/getFollowMasters）。
 */
public class MyFollowMasterBean {

    public List<MasterVO> result;
}
