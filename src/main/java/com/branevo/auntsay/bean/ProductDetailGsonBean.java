/*
 * Holds in result one ProductDetailVO with an item's details.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.ProductDetailVO;

/**
 * 商品详情（items/getItemDetail）。
 */
public class ProductDetailGsonBean {

    public ProductDetailVO result;
}
