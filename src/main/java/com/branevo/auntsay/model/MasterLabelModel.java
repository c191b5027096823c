/*
 * Maps a label's display text to a fixed integer id from 1 to 23 through a string switch, with no
 * state kept between calls.
 */
package com.branevo.auntsay.model;

/**
 * 达人标签
 */
public class MasterLabelModel {

    /**
     * Matching is exact, character for character, so extra spaces or a different width of
     * parenthesis in the case for id 15 will not match.
     */
    public static int getMasterLabelId(String labelName){
        // Text that matches no case keeps this default, so an unknown label returns 1, the same id
        // as the first case, and the caller cannot tell the two apart.
        int labelId = 1;
        // A switch on a String calls hashCode on it, so a null label throws NullPointerException
        // instead of returning the default.
        switch (labelName) {
            case "日常妆":
                labelId = 1;
                break;
            case "派对妆":
                labelId = 2;
                break;
            case "约会妆":
                labelId = 3;
                break;
            case "创意妆":
                labelId = 4;
                break;
            case "日韩妆":
                labelId = 5;
                break;
            case "欧美妆":
                labelId = 6;
                break;
            case "面试工作OL":
                labelId = 7;
                break;
            case "眼妆":
                labelId = 8;
                break;
            case "眉妆":
                labelId = 9;
                break;
            case "唇妆":
                labelId = 10;
                break;
            case "底妆":
                labelId = 11;
                break;
            case "好物推荐":
                labelId = 12;
                break;
            case "美发":
                labelId = 13;
                break;
            case "美甲":
                labelId = 14;
                break;
            case "其他（美体健身、护手、美胸）":
                labelId = 15;
                break;
            case "美白提高":
                labelId = 16;
                break;
            case "祛痘去黑头":
                labelId = 17;
                break;
            case "抗皱抗老":
                labelId = 18;
                break;
            case "保湿舒缓":
                labelId = 19;
                break;
            case "祛痘祛痘印":
                labelId = 20;
                break;
            case "油皮收毛孔":
                labelId = 21;
                break;
            case "敏感肌修复":
                labelId = 22;
                break;
            case "抗氧化暗沉":
                labelId = 23;
                break;
        }
        return labelId;
    }
}
