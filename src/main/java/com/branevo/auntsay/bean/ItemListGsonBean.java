/*
 * Holds in result the ItemVO entries of one category.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.ItemVO;
import java.util.List;

/**
 * 分类下的商品（items/getItemListByCategoryId）。
 */
public class ItemListGsonBean {

    public List<ItemVO> result;
}
