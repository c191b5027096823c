/*
 * Assigns integer codes to five value types, leaves code 2 unassigned, and converts between
 * constants and codes.
 */
package com.branevo.auntsay.enums;

public enum TypesEnum {
    /**
     * Codes are not positional. INTEGER has ordinal 2 but code 3, so ordinal() and getValue()
     * differ from INTEGER onward.
     */
    BOOLEAN(0), STRING(1), INTEGER(3), LONG(4),FLOAT(5);
    private int value;
    TypesEnum(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Gives the code as decimal text, for example "3" for INTEGER.
     */
    public String getStringValue() {
        return String.valueOf(value);
    }
    /**
     * Gives the constant of a code above, so valueOf(x.getValue()) returns x. Unmatched codes,
     * such as 2, return null.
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
            case 3:
                typesEnum = INTEGER;
                break;
            case 4:
                typesEnum = LONG;
                break;
            case 5:
                typesEnum = FLOAT;
                break;

        }
        return typesEnum;
    }

}
