/*
 * Maps a Chinese category name to a numeric category id by exact string match, covering ids 1
 * through 42 in the order the cases appear. An unknown name falls back to 1, the same id as "清洁",
 * so the caller cannot tell a miss from that category. A null name makes the string switch throw
 * NullPointerException.
 */
package com.branevo.auntsay.model;

/**
 * 类描述：根据分类名称获取分类id
 */
public class CategoryModel {
    public static int getCategoryId(String Category){
        // Start value and fallback for names that match no case.
        int categoryId = 1;
        //替换categoryId
        switch (Category){
            case "清洁":
                categoryId = 1;
                break;
            case "眼霜":
                categoryId = 2;
                break;
            case "护唇":
                categoryId = 3;
                break;
            case "化妆水/喷雾":
                categoryId = 4;
                break;
            case "T区护理":
                categoryId = 5;
                break;
            case "精华":
                categoryId = 6;
                break;
            case "去角质":
                categoryId = 7;
                break;
            case "面霜":
                categoryId = 8;
                break;
            case "面膜":
                categoryId = 9;
                break;
            case "防晒/隔离":
                categoryId = 10;
                break;
            case "面部按摩品":
                categoryId = 11;
                break;
            case "唇彩/唇蜜":
                categoryId = 12;
                break;
            case "口红":
                categoryId = 13;
                break;
            case "粉饼":
                categoryId = 14;
                break;
            case "蜜粉/散粉":
                categoryId = 15;
                break;
            case "腮红":
                categoryId = 16;
                break;
            case "睫毛膏":
                categoryId = 17;
                break;
            case "眼影":
                categoryId = 18;
                break;
            case "眉粉/眉笔":
                categoryId = 19;
                break;
            case "眼线":
                categoryId = 20;
                break;
            // Latin letters are compared case-sensitively, so "bb霜" would not match "BB霜" and
            // would return 1.
            case "BB霜":
                categoryId = 21;
                break;
            case "CC霜":
                categoryId = 22;
                break;
            case "粉底":
                categoryId = 23;
                break;
            case "化妆工具":
                categoryId = 24;
                break;
            case "彩妆组合/套装":
                categoryId = 25;
                break;
            case "假睫毛/胶水":
                categoryId = 26;
                break;
            case "女士香水":
                categoryId = 27;
                break;
            case "男士香水":
                categoryId = 28;
                break;
            case "中性香水":
                categoryId = 29;
                break;
            case "固体香膏":
                categoryId = 30;
                break;
            case "手部保养":
                categoryId = 31;
                break;
            case "沐浴清洁":
                categoryId = 32;
                break;
            case "纤体产品":
                categoryId = 33;
                break;
            case "身体乳/霜":
                categoryId = 34;
                break;
            case "颈部护理":
                categoryId = 35;
                break;
            case "足部护理":
                categoryId = 36;
                break;
            case "脱毛产品":
                categoryId = 37;
                break;
            case "胸部用品":
                categoryId = 38;
                break;
            case "私密护理":
                categoryId = 39;
                break;
            case "卸妆":
                categoryId = 40;
                break;
            case "特殊护理":
                categoryId = 41;
                break;
            // Last and highest id; a new category needs its own case here, or it silently maps to
            // 1.
            case "双眼皮贴/胶":
                categoryId = 42;
                break;

        }
        return categoryId;
    }
}
