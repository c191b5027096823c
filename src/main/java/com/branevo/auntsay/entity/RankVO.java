/*
 * Read-only ranking entry with name, image, price, comment count and average rating.
 */
package com.branevo.auntsay.entity;

/**
 * 排行榜的一项，价格以分计。
 */
public class RankVO {

    private long itemId;
    private String itemName;
    private String itemImgUrl;
    /**
     * Divide by 100 for display, so 12900 is shown as 129.00.
     */
    private int itemPrice;
    private int commentQuantity;
    private float averageStar;

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public int getCommentQuantity() {
        return commentQuantity;
    }

    public float getAverageStar() {
        return averageStar;
    }
}
