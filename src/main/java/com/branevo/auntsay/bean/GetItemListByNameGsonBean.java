/*
 * Holds in result the ItemVO entries that match a name search.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.ItemVO;
import java.util.List;

/**
 * 按名称搜到的商品（items/getItemListByName）。
 */
public class GetItemListByNameGsonBean {

    public List<ItemVO> result;
}
