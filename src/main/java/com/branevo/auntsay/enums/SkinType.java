/*
 * Maps skin type codes 0 to 5 to constants, to two Chinese labels and to an Android drawable
 * resource id. valueOf(int) reads a code, getType returns it, and toString, toString2 and
 * getImageRources all switch on that code. Code 0 (UNKOWN) has no case anywhere, so it lands in
 * each default branch: the same fallback label in both label methods and the generic icon.
 */
package com.branevo.auntsay.enums;

import com.branevo.auntsay.R;

public enum SkinType {
    /**
     * UNKOWN is declared last but carries code 0, so its ordinal (5) differs from its code.
     */
    OIL(1), DRY(2), NEUTER(3), MIX(4), SENSITIVE(5), UNKOWN(0);
    private final int type;

    SkinType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Any code other than 1 to 5 returns UNKOWN. So valueOf(9).getType() is 0, not 9, and the
     * unknown code is lost.
     */
    public static SkinType valueOf(int value) {
        SkinType type;
        switch (value) {
            case 1:
                type = SkinType.OIL;
                break;
            case 2:
                type = SkinType.DRY;
                break;
            case 3:
                type = SkinType.NEUTER;
                break;
            case 4:
                type = SkinType.MIX;
                break;
            case 5:
                type = SkinType.SENSITIVE;
                break;
            default:
                type = SkinType.UNKOWN;
        }

        return type;
    }


    /**
     * The empty initial value is always overwritten, since the default branch also assigns a
     * label.
     */
    @Override
    public String toString() {
        String skin = "";
        switch (type) {
            case 1:
                skin = "油性肤质";
                break;
            case 2:
                skin = "干性肤质";
                break;
            case 3:
                skin = "中性肤质";
                break;
            case 4:
                skin = "混合肤质";
                break;
            case 5:
                skin = "敏感肤质";
                break;
            default:
                skin = "其他";
        }


        return skin;
    }

    /**
     * Same cases as toString with shorter labels; the fallback text is identical in both methods.
     */
    public String toString2() {
        String skin = "";
        switch (type) {
            case 1:
                skin = "油性";
                break;
            case 2:
                skin = "干性";
                break;
            case 3:
                skin = "中性";
                break;
            case 4:
                skin = "混合";
                break;
            case 5:
                skin = "敏感";
                break;
            default:
                skin = "其他";
        }


        return skin;
    }

    /**
     * Returns an R.mipmap id generated by the Android build for this code. UNKOWN and any other
     * unmatched code get R.mipmap.icon_skin.
     */
    public int getImageRources() {
        int imageRources;
        switch (type) {
            case 1:
                imageRources = R.mipmap.icon_skin_you;
                break;
            case 2:
                imageRources = R.mipmap.icon_skin_gan;
                break;
            case 3:
                imageRources = R.mipmap.icon_skin_zhong;
                break;
            case 4:
                imageRources = R.mipmap.icon_skin_hun;
                break;
            case 5:
                imageRources = R.mipmap.icon_skin_mingan;
                break;
            default:
                imageRources = R.mipmap.icon_skin;
        }
        return imageRources;

    }

}
