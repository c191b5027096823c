/*
 * Immutable pair of a brand's id and name, both set once by the constructor; the id is a String,
 * not a number.
 */
package com.branevo.auntsay.entity;

/**
 * 品牌：编号和名称（Constants.brandModelList 的一项）。
 */
public class BrandVO {

    private String id;
    private String name;

    public BrandVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
