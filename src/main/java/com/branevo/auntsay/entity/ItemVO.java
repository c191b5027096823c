/*
 * List entry for one item with its id, name, image, price, comment count and average star; every
 * field except averageStar has a setter.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;

/**
 * 商品列表的一项，价格以分计。Serializable：作为 extra 传给写评论页。
 */
public class ItemVO implements Serializable {

    /**
     * A fixed id, so serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 4581370719358235710L;

    private long itemId;
    private String itemName;
    private String itemImgUrl;
    /**
     * In cents: 12900 means 129.00.
     */
    private int itemPrice;
    private int commentQuantity;
    /**
     * Has no setter; it is a float, so averages such as 4.5 are kept.
     */
    private float averageStar;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public int getCommentQuantity() {
        return commentQuantity;
    }

    public void setCommentQuantity(int commentQuantity) {
        this.commentQuantity = commentQuantity;
    }

    public float getAverageStar() {
        return averageStar;
    }
}
