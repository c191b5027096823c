/*
 * Holds in result one TrialItemVO with a trial item's details.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.TrialItemVO;

/**
 * 试用商品详情（trialItems/{id}）。
 */
public class ItemInfoGsonBean {

    public TrialItemVO result;
}
