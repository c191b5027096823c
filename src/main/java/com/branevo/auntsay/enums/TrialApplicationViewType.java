/*
 * Groups trial application statuses into three view types, each holding the status codes it
 * covers.
 */
package com.branevo.auntsay.enums;

public enum TrialApplicationViewType {
    /**
     * The groups are built from TrialApplicationStatus codes: CREATED holds {1}, SUCCESS holds {2,
     * 3} and END holds {4, 5}. Each of the five status codes falls in exactly one group.
     */
    CREATED(1, new int[]{TrialApplicationStatus.CREATED.getStatus()}),
    SUCCESS(2, new int[]{TrialApplicationStatus.APPLY_SUCCESS.getStatus(), TrialApplicationStatus.END.getStatus()}),
    END(3, new int[]{TrialApplicationStatus.FAILED.getStatus(), TrialApplicationStatus.CANCEL.getStatus()});
    private final int type;
    private final int[] status;

    TrialApplicationViewType(int type, int[] status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int[] getStatus() {
        return status;
    }

    /**
     * Returns the matching group's array for a view type code, or null when no type matches.
     * Example: getStatus(2) gives {2, 3} and getStatus(4) gives null. The array returned is the
     * constant's own field.
     */
    public static int[] getStatus(int type) {
        int[] status = null;
        TrialApplicationViewType[] typeArray = TrialApplicationViewType.values();
        for (TrialApplicationViewType tavt :
                typeArray) {
            if (tavt.getType() == type) {
                status = tavt.getStatus();
                break;
            }
        }
        return status;
    }
}
