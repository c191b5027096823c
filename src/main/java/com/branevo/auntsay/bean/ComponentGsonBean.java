/*
 * Holds in result the item's ingredients as plain strings.
 */
package com.branevo.auntsay.bean;

import java.util.List;

/**
 * 商品成分（items/getItemComponent）。
 */
public class ComponentGsonBean {

    public List<String> result;
}
