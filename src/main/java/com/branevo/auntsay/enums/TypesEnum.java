package com.branevo.auntsay.enums;

/**
 * The codes skip 2 (INTEGER is 3, LONG is 4, FLOAT is 5).
 */
public enum TypesEnum {
    BOOLEAN(0), STRING(1), INTEGER(3), LONG(4),FLOAT(5);
    private int value;
    TypesEnum(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public String getStringValue() {
        return String.valueOf(value);
    }
    /**
     * This switch does not match the codes above: 2 gives INTEGER, 3 gives LONG, 4 gives FLOAT,
     * and 5 gives null. So valueOf(x.getValue()) does not always return x. Unmatched codes return
     * null.
     */
    public static TypesEnum valueOf(int value) {
        TypesEnum typesEnum = null;
        switch (value) {
            case 0:
                typesEnum = BOOLEAN;
                break;
            case 1:
                typesEnum = STRING;
                break;
            case 2:
                typesEnum = INTEGER;
                break;
            case 3:
                typesEnum = LONG;
                break;
            case 4:
                typesEnum = FLOAT;
                break;

        }
        return typesEnum;
    }

}
