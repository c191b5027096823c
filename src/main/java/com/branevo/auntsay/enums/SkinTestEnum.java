/*
 * Ties skin-test result codes 1 to 12, plus UNKNOW for anything else, to constants and to two sets
 * of Chinese labels. valueOf(int) reads a stored result code, getValue returns it, toString gives
 * a longer label and toString2 a shorter one for the same code. UNKNOW is declared with code 13,
 * but neither label method has a case for 13. So UNKNOW shows the initial label that both methods
 * start from.
 */
package com.branevo.auntsay.enums;

public enum SkinTestEnum {
    /**
     * Codes run 1 to 13 in declaration order. Only 1 to 12 have cases in the switches below.
     */
    QINGGAN(1), ZHONGGAN(2), QINGYOU(3), ZHONGYOU(4), QINGMIN(5), ZHONGMIN(6), QINGNAI(7), NAI(8), SESU(9), FEISESU(10), YIZHOUWEN(11), ZHOUWEN(12), UNKNOW(13);

    private int value;

    SkinTestEnum(int value) {
        this.value = value;
    }

    /**
     * Any code other than 1 to 12 returns UNKNOW rather than null, including 13, 0 and negative
     * numbers. Example: valueOf(13) gives UNKNOW, whose getValue is again 13, so the code survives
     * a round trip.
     */
    public static SkinTestEnum valueOf(int value) {
        SkinTestEnum ste = null;
        switch (value) {
            case 1:
                ste = QINGGAN;
                break;
            case 2:
                ste = ZHONGGAN;
                break;
            case 3:
                ste = QINGYOU;
                break;
            case 4:
                ste = ZHONGYOU;
                break;
            case 5:
                ste = QINGMIN;
                break;
            case 6:
                ste = ZHONGMIN;
                break;
            case 7:
                ste = QINGNAI;
                break;
            case 8:
                ste = NAI;
                break;
            case 9:
                ste = SESU;
                break;
            case 10:
                ste = FEISESU;
                break;
            case 11:
                ste = YIZHOUWEN;
                break;
            case 12:
                ste = ZHOUWEN;
                break;
            default:
                ste = UNKNOW;
        }
        return ste;
    }

    public int getValue() {
        return value;
    }


    /**
     * Has no default branch, so a code without a case keeps the initial label. Among the declared
     * constants, that is only UNKNOW.
     */
    @Override
    public String toString() {
        String skinTestType = "未完成";
        switch (value) {
            case 1:
                skinTestType = "轻度干性";
                break;
            case 2:
                skinTestType = "重度干性";
                break;
            case 3:
                skinTestType = "轻度油性";
                break;
            case 4:
                skinTestType = "重度油性";
                break;
            case 5:
                skinTestType = "轻度敏感";
                break;
            case 6:
                skinTestType = "重度敏感";
                break;
            case 7:
                skinTestType = "轻度耐受";
                break;
            case 8:
                skinTestType = "耐受";
                break;
            case 9:
                skinTestType = "色素";
                break;
            case 10:
                skinTestType = "非色素";
                break;
            case 11:
                skinTestType = "易皱纹";
                break;
            case 12:
                skinTestType = "紧致";
                break;
        }

        return skinTestType;


    }

    /**
     * Same mapping as toString but with shorter labels. Codes 8 to 12 and the fallback share their
     * text with toString, so only codes 1 to 7 read differently between the two methods.
     */
    public String toString2() {
        String skinTestType = "未完成";
        switch (value) {
            case 1:
                skinTestType = "轻干";
                break;
            case 2:
                skinTestType = "重干";
                break;
            case 3:
                skinTestType = "轻油";
                break;
            case 4:
                skinTestType = "重油";
                break;
            case 5:
                skinTestType = "轻敏";
                break;
            case 6:
                skinTestType = "重敏";
                break;
            case 7:
                skinTestType = "轻耐";
                break;
            case 8:
                skinTestType = "耐受";
                break;
            case 9:
                skinTestType = "色素";
                break;
            case 10:
                skinTestType = "非色素";
                break;
            case 11:
                skinTestType = "易皱纹";
                break;
            case 12:
                skinTestType = "紧致";
                break;
        }

        return skinTestType;


    }

}
