/*
 * Maps test type codes 1 to 4 to constants and to Chinese display names. valueOf(int) reads a
 * code, getType returns it, and toString switches on it.
 */
package com.branevo.auntsay.enums;

public enum TestTypeEnum {
    GANTEST(1), MINTEST(2), SETEST(3), ZHOUTEST(4);
    private final int type;

    TestTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Any code other than 1 to 4 returns GANTEST. So valueOf(0) and valueOf(1) give the same
     * constant, and an unknown code cannot be told apart from code 1.
     */
    public static TestTypeEnum valueOf(int value) {
        TestTypeEnum tte;
        switch (value) {
            case 1:
                tte = TestTypeEnum.GANTEST;
                break;
            case 2:
                tte = TestTypeEnum.MINTEST;
                break;
            case 3:
                tte = TestTypeEnum.SETEST;
                break;
            case 4:
                tte = TestTypeEnum.ZHOUTEST;
                break;
            default:
                tte = TestTypeEnum.GANTEST;
        }

        return tte;
    }

    /**
     * The default branch is never reached by a declared constant, because each of codes 1 to 4 has
     * its own case.
     */
    @Override
    public String toString() {
        String skinTestType;
        switch (type) {
            case 1:
                skinTestType = "干性／油性测试";
                break;
            case 2:
                skinTestType = "敏感／耐受性测试";
                break;
            case 3:
                skinTestType = "色素／非色素测试";
                break;
            case 4:
                skinTestType = "易皱纹／紧致测试";
                break;
            default:
                skinTestType = "其他";
        }
        return skinTestType;
    }
}
