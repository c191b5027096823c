/*
 * Links integer codes 1 to 23 with category constants and their Chinese display labels.
 * valueOf(int) reads a code into a constant, getValue returns the code, and toString gives the
 * label keyed on that code. The two switches use different fallbacks: an unknown code becomes
 * RICHANG in valueOf, while toString starts from and defaults to the code-15 label. So the two
 * defaults do not name the same entry.
 */
package com.branevo.auntsay.enums;

public enum MasterEnum {
    /**
     * Codes follow declaration order from 1 to 23 with no gaps. Both switches below list every
     * code, so a new constant needs a case in valueOf and in toString, or it will map to their
     * fallbacks.
     */
    RICHANG(1), PAIDUI(2), YUEHUI(3), CHUANGYI(4), RIHAN(5), OUMEI(6), MIANSHI(7), YANZHUANG(8), MEIZHUANG(9), CHUNZHUANG(10), DIZHUANG(11), HAOWU(12),
    MEIFA(13), MEIJIA(14), QITA(15), MEIBAITILIANG(16), QUDOU(17), KANGZHOU(18), BAOSHI(19), QUBAN(20),YOUPI(21),MINGAN(22),KANGYANG(23)
;

    MasterEnum(int value) {
        this.value = value;
    }

    /**
     * Set only by the constructor. It holds the numeric code that getValue exposes and that
     * toString switches on.
     */
    private int value;

    /**
     * Overload of the built-in valueOf(String) that takes a numeric code. Example: valueOf(17)
     * returns QUDOU, while valueOf(0) or valueOf(24) hits the default and returns RICHANG. It
     * therefore never returns null.
     */
    public static MasterEnum valueOf(int value) {
        MasterEnum me = null;
        switch (value) {
            case 1:
                me = RICHANG;
                break;
            case 2:
                me = PAIDUI;
                break;
            case 3:
                me = YUEHUI;
                break;
            case 4:
                me = CHUANGYI;
                break;
            case 5:
                me = RIHAN;
                break;
            case 6:
                me = OUMEI;
                break;
            case 7:
                me = MIANSHI;
                break;
            case 8:
                me = YANZHUANG;
                break;
            case 9:
                me = MEIZHUANG;
                break;
            case 10:
                me = CHUNZHUANG;
                break;
            case 11:
                me = DIZHUANG;
                break;
            case 12:
                me = HAOWU;
                break;
            case 13:
                me = MEIFA;
                break;
            case 14:
                me = MEIJIA;
                break;
            case 15:
                me = QITA;
                break;
            case 16:
                me = MEIBAITILIANG;
                break;
            case 17:
                me = QUDOU;
                break;
            case 18:
                me = KANGZHOU;
                break;
            case 19:
                me = BAOSHI;
                break;
            case 20:
                me = QUBAN;
                break;

            case 21:
                me = YOUPI;
                break;
            case 22:
                me = MINGAN;
                break;
            case 23:
                me = KANGYANG;
                break;
            default:
                me = RICHANG;
        }
        return me;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns a Chinese label chosen by the stored code. The code-15 label serves as both the
     * initial value and the default, though every declared constant has its own case and so never
     * reaches them.
     */
    @Override
    public String toString() {
        String me = "其他";

        switch (value) {

            case 1:
                me = "日常妆";
                break;
            case 2:
                me = "派对妆";
                break;
            case 3:
                me = "约会妆";
                break;
            case 4:
                me = "创意妆";
                break;
            case 5:
                me = "日韩装";
                break;
            case 6:
                me = "欧美装";
                break;
            case 7:
                me = "面试工作OL";
                break;
            case 8:
                me = "眼妆";
                break;
            case 9:
                me = "眉妆";
                break;
            case 10:
                me = "唇妆";
                break;
            case 11:
                me = "底妆";
                break;
            case 12:
                me = "好物推荐";
                break;
            case 13:
                me = "美发";
                break;
            case 14:
                me = "美甲";
                break;
            case 15:
                me = "其他";
                break;
            case 16:
                me = "美白提亮";
                break;
            case 17:
                me = "祛痘去黑头";
                break;
            case 18:
                me = "抗皱抗老";
                break;
            case 19:
                me = "保湿舒缓";
                break;
            case 20:
                me = "祛斑祛痘印";
                break;
            case 21:
                me = "油皮收毛孔";
                break;
            case 22:
                me = "敏感肌修复";
                break;
            case 23:
                me = "抗氧化暗沉";
                break;
            default:
                me = "其他";

        }
        return me;
    }
}
