/*
 * Enum of trial application states with int codes 0 to 5, converted both ways: valueOf(int) turns
 * a code into a constant, and toString gives display text.
 */
package com.branevo.auntsay.enums;

/**
 * 申请状态
 */
public enum ApplyStatus {

    /**
     * 正在申请中
     */
    CREATED(1),
    /**
     * 申请成功
     */
    APPLY_SUCCESS(2),
    /**
     * 试用完成
     */
    END(3),
    /**
     * 申请失败
     */
    FAILED(4),

    /**
     * 申请取消
     */
    CANCEL(5),

    /**
     * 其他
     */
    UNKOWN(0)
    ;

    /**
     * Returned by getType: CREATED through CANCEL use 1 to 5, and UNKOWN uses 0.
     */
    private final int type;


    ApplyStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Never throws: any code outside 1 to 5, for example 9, yields UNKOWN, so a stored 9 read back
     * through getType reports 0.
     */
    public static ApplyStatus valueOf(int value){
        ApplyStatus type;

        switch (value) {
            case 1:
                type = ApplyStatus.CREATED;
                break;
            case 2:
                type = ApplyStatus.APPLY_SUCCESS;
                break;
            case 3:
                type = ApplyStatus.END;
                break;
            case 4:
                type = ApplyStatus.FAILED;
                break;
            case 5:
                type = ApplyStatus.CANCEL;
                break;
            default:
                type = ApplyStatus.UNKOWN;
                break;
        }

        return type;
    }

    /**
     * Returns a display label per state instead of the constant name, with UNKOWN taking the
     * default branch; Enum.valueOf(String) cannot parse these labels.
     */
    @Override
    public String toString() {
        String str;
        switch (this){
            case CREATED:
                str = "正在申请中";
                break;
            case APPLY_SUCCESS:
                str = "申请成功";
                break;
            case END:
                str = "试用完成";
                break;
            case FAILED:
                str = "申请失败";
                break;

            case CANCEL:
                str = "申请取消";
                break;
            default:
                str = "其他";
                break;
        }
        return str;
    }
}
