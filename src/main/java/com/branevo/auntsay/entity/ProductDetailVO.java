/*
 * Read-only product detail that extends the list fields with specification, description, caution
 * names, a skin chart and two comment lists.
 */
package com.branevo.auntsay.entity;

import java.util.List;

/**
 * 商品详情：ItemVO 的各项，加规格、说明、注意事项、肤质图和用户、专家的评论。
 */
public class ProductDetailVO {

    private long itemId;
    private String itemImgUrl;
    private String itemName;
    private String specification;
    private String description;
    /**
     * Price is a plain int; no unit or conversion is applied here.
     */
    private int itemPrice;
    private int commentQuantity;
    /**
     * averageStar is a float, so fractional ratings such as 4.5 survive.
     */
    private float averageStar;
    /**
     * Only a count of components is kept here, not the components themselves.
     */
    private int productComponentNum;
    private List<String> cautionNameList;
    private SkinChartVO skinChartVO;
    /**
     * Ordinary user comments and expert comments share the CommentVO type but are kept in separate
     * lists.
     */
    private List<CommentVO> commentVOList;
    private List<CommentVO> masterCommentVOList;

    public long getItemId() {
        return itemId;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDescription() {
        return description;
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

    public int getProductComponentNum() {
        return productComponentNum;
    }

    public List<String> getCautionNameList() {
        return cautionNameList;
    }

    public SkinChartVO getSkinChartVO() {
        return skinChartVO;
    }

    public List<CommentVO> getCommentVOList() {
        return commentVOList;
    }

    public List<CommentVO> getMasterCommentVOList() {
        return masterCommentVOList;
    }
}
