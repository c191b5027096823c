/*
 * Holds in result ItemVO entries favoured by users with the same skin type.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.ItemVO;
import java.util.List;

/**
 * 同肤质用户收藏的商品（skinTest/getSameskinFavItemList）。
 */
public class SameSkinFavGsonBean {

    public List<ItemVO> result;
}
