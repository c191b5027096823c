/*
 * Holds in result the TrialItemSummaryVO list of trial items.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.TrialItemSummaryVO;
import java.util.List;

/**
 * 试用商品列表（trial/getTrialItemList）。
 */
public class ItemGsonBean {

    public List<TrialItemSummaryVO> result;
}
