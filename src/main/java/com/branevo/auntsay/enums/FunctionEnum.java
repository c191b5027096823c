/*
 * Maps integer codes 1 to 16 to function constants and back, and gives each constant a Chinese
 * display label. valueOf(int) turns a stored code into a constant, getType turns a constant back
 * into its code, and toString picks the label by that code. Both lookups fall back to the code-1
 * entry, so any code outside 1 to 16 reads as MEIBAI and shows MEIBAI's label.
 */
package com.branevo.auntsay.enums;

public enum FunctionEnum {
    /**
     * Each code equals the constant's declaration position plus one. The switches in valueOf and
     * toString are written against these numbers, so adding or renumbering a constant needs a
     * matching case in both.
     */
    MEIBAI(1), BAOSHI(2), XIUFU(3), QUJIAOZHI(4), QUDOU(5), KANGZHOU(6), KANGYANGHUA(7), KANGMIN(8), ZHEXIA(9), SHOUSUO(10), MEIRONG(11), HUFU(12), QUBAN(13), KONGYOU(14), QUHEITOU(15), QINGJIE(16);
    private final int type;

    FunctionEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by numeric code. A code such as
     * 0, 17 or a negative number takes the default branch and returns MEIBAI rather than null. So
     * callers cannot tell an unknown code from code 1.
     */
    public static FunctionEnum valueOf(int value) {
        FunctionEnum fe = null;
        switch (value) {
            case 1:
                fe = MEIBAI;
                break;
            case 2:
                fe = BAOSHI;
                break;
            case 3:
                fe = XIUFU;
                break;
            case 4:
                fe = QUJIAOZHI;
                break;
            case 5:
                fe = QUDOU;
                break;
            case 6:
                fe = KANGZHOU;
                break;
            case 7:
                fe = KANGYANGHUA;
                break;
            case 8:
                fe = KANGMIN;
                break;
            case 9:
                fe = ZHEXIA;
                break;
            case 10:
                fe = SHOUSUO;
                break;
            case 11:
                fe = MEIRONG;
                break;
            case 12:
                fe = HUFU;
                break;
            case 13:
                fe = QUBAN;
                break;
            case 14:
                fe = KONGYOU;
                break;
            case 15:
                fe = QUHEITOU;
                break;
            case 16:
                fe = QINGJIE;
                break;
            default:
                fe = MEIBAI;
        }

        return fe;
    }


    /**
     * Switches on the stored code rather than on the constant, so this always returns a Chinese
     * label and never the constant name; name() still gives the name. The initial value equals the
     * code-1 label and is replaced on every path, because each declared code has its own case.
     */
    @Override
    public String toString() {
        String skin = "美白";
        switch (type) {
            case 1:
                skin = "美白";
                break;
            case 2:
                skin = "保湿";
                break;
            case 3:
                skin = "修复红血丝";
                break;
            case 4:
                skin = "去角质";
                break;
            case 5:
                skin = "祛痘";
                break;
            case 6:
                skin = "抗皱紧致";
                break;
            case 7:
                skin = "抗氧化";
                break;
            case 8:
                skin = "抗敏舒缓";
                break;
            case 9:
                skin = "遮瑕";
                break;
            case 10:
                skin = "收缩毛孔";
                break;
            case 11:
                skin = "美容食品";
                break;
            case 12:
                skin = "护肤工具";
                break;
            case 13:
                skin = "祛斑";
                break;
            case 14:
                skin = "控油";
                break;
            case 15:
                skin = "祛黑头";
                break;
            case 16:
                skin = "清洁";
                break;
            default:
                skin = "美白";
        }


        return skin;
    }


}
