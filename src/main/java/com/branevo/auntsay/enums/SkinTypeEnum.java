/*
 * Maps skin type codes 1 to 9 to constants, to a Chinese label, to a one-character label and to a
 * display colour. valueOf(int) reads a code, getValue returns it, and toString, toString1 and
 * getSkinColorWithType switch on it. QITA (code 9) has no case in any of those three methods, so
 * it gets each method's fallback. Those are the initial label in toString, the longer default text
 * in toString1 and the grey colour.
 */
package com.branevo.auntsay.enums;

import android.graphics.Color;

public enum SkinTypeEnum {
    GANXING(1), YOUXING(2), NAISHOU(3), MINGAN(4), FEISE(5), SESU(6), JINZHOU(7), ZHOUWEN(8), QITA(9);   //1-干性 2-油性 3-耐受 4-敏感 5-非色素 6-色素 7-紧致 8-皱纹 9-其他

    /**
     * Set once by the constructor and not changed in the shown code. Every method below switches
     * on it.
     */
    private int value;

    SkinTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Unlike the other lookups in these enums, this switch has no default branch. Any code outside
     * 1 to 9 returns null, so callers must check for null before calling a method on the result.
     */
    public static SkinTypeEnum valueOf(int value) {
        SkinTypeEnum skinTypeEnum = null;
        switch (value) {
            case 1:
                skinTypeEnum = GANXING;
                break;
            case 2:
                skinTypeEnum = YOUXING;
                break;
            case 3:
                skinTypeEnum = NAISHOU;
                break;
            case 4:
                skinTypeEnum = MINGAN;
                break;
            case 5:
                skinTypeEnum = FEISE;
                break;
            case 6:
                skinTypeEnum = SESU;
                break;
            case 7:
                skinTypeEnum = JINZHOU;
                break;
            case 8:
                skinTypeEnum = ZHOUWEN;
                break;
            case 9:
                skinTypeEnum = QITA;
                break;
        }
        return skinTypeEnum;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 9 and any unlisted code keep the initial label, since there is no default branch.
     */
    @Override
    public String toString() {
        String skinType = "其他";

        switch (value) {
            case 1:
                skinType = "干性";
                break;
            case 2:
                skinType = "油性";
                break;
            case 3:
                skinType = "耐受";
                break;
            case 4:
                skinType = "敏感";
                break;
            case 5:
                skinType = "非色";
                break;
            case 6:
                skinType = "色素";
                break;
            case 7:
                skinType = "紧皱";
                break;
            case 8:
                skinType = "皱纹";
                break;
        }

        return skinType;
    }

    /**
     * Returns single-character labels for codes 1 to 8. The default branch, reached by QITA,
     * returns a longer multi-character text instead.
     */
    public String toString1() {
        String skinType;
        switch (value) {
            case 1:
                skinType = "干";
                break;
            case 2:
                skinType = "油";
                break;
            case 3:
                skinType = "耐";
                break;
            case 4:
                skinType = "敏";
                break;
            case 5:
                skinType = "非";
                break;
            case 6:
                skinType = "色";
                break;
            case 7:
                skinType = "紧";
                break;
            case 8:
                skinType = "皱";
                break;
            default:
                skinType = "暂无肤质";
                break;
        }


        return skinType;
    }

    /**
     * Returns a packed ARGB int from Color.rgb, which is always fully opaque. Example: QITA falls
     * to the default Color.rgb(200, 200, 200), which is 0xFFC8C8C8.
     */
    public int getSkinColorWithType() {
        //1-干性 2-油性 3-耐受 4-敏感 5-非色素 6-色素 7-紧致 8-皱纹
        int color = 0;
        switch (value) {
            case 1:
                color = Color.rgb(150, 219, 87);
                break;
            case 2:
                color = Color.rgb(251, 210, 55);
                break;
            case 3:
                color = Color.rgb(136, 191, 231);
                break;
            case 4:
                color = Color.rgb(158, 46, 248);
                break;
            case 5:
                color = Color.rgb(183, 92, 223);
                break;
            case 6:
                color = Color.rgb(236, 125, 59);
                break;
            case 7:
                color = Color.rgb(237, 101, 103);
                break;
            case 8:
                color = Color.rgb(220, 168, 85);
                break;
            default:
                color = Color.rgb(200, 200, 200);
                break;
        }
        return color;
    }

}
