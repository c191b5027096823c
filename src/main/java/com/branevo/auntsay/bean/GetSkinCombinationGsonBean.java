/*
 * Holds in result one SkinCombinationVO describing a skin type combination.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.SkinCombinationVO;

/**
 * 肤质组合的描述（skinTest/getSkinCombinationDesc）。
 */
public class GetSkinCombinationGsonBean {

    public SkinCombinationVO result;
}
