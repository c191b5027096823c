/*
 * Holds in result one SkinTestVO describing a single skin test.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.SkinTestVO;

/**
 * 一项肤质测试的描述（skinTest/getSkinDesc）。
 */
public class SkinTestTypeGsonBean {

    public SkinTestVO result;
}
