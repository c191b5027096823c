/*
 * Enum of age brackets, each with an int code; valueOf(int) turns a code into a constant, and
 * toString turns a constant into its bracket label.
 */
package com.branevo.auntsay.enums;

/**
 * 年龄类型
 */
public enum AgeType {

    /**
     * 1：<20
     */
    AGE1(1),

    /**
     * 2：21-25
     */
    AGE2(2),

    /**
     * 3：26-30
     */
    AGE3(3),

    /**
     * 4：31-40
     */
    AGE4(4),

    /**
     * 5：>40
     */
    AGE5(5),

    /**
     * 其他
     */
    UNKONW(0)
    ;

    private final int type;


    AgeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Overloads the built-in valueOf(String). Codes 1 to 5 map to AGE1 to AGE5, and every other
     * value, including 0 and negatives, gives UNKONW; for example, 7 yields UNKONW, whose own code
     * is 0.
     */
    public static AgeType valueOf(int value){
        AgeType type;

        switch (value) {
            case 1:
                type = AgeType.AGE1;
                break;
            case 2:
                type = AgeType.AGE2;
                break;
            case 3:
                type = AgeType.AGE3;
                break;
            case 4:
                type = AgeType.AGE4;
                break;
            case 5:
                type = AgeType.AGE5;
                break;
            default:
                type = AgeType.UNKONW;
                break;
        }

        return type;
    }

    /**
     * Replaces the default name, so AGE3 prints "26-30" and UNKONW prints the fallback label; the
     * built-in valueOf(String) still expects the constant name, not this text.
     */
    @Override
    public String toString() {
        String str;
        switch (this){
            case AGE1:
                str = "<20";
                break;
            case AGE2:
                str = "21-25";
                break;
            case AGE3:
                str = "26-30";
                break;
            case AGE4:
                str = "31-40";
                break;
            case AGE5:
                str = ">40";
                break;
            default:
                str = "其他";
                break;
        }
        return str;
    }
}
