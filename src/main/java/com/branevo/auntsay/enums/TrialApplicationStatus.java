/*
 * Lists trial application status codes 1 to 5. contains reports whether an integer matches any
 * declared code.
 */
package com.branevo.auntsay.enums;

public enum TrialApplicationStatus {
    CREATED(1), APPLY_SUCCESS(2), END(3), FAILED(4), CANCEL(5);
    private final int status;

    TrialApplicationStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Scans values() in order and stops at the first match. Example: contains(3) is true, while
     * contains(0) or contains(6) is false.
     */
    public static boolean contains(int status) {
        boolean result = false;
        TrialApplicationStatus[] statusArray = TrialApplicationStatus.values();
        for (TrialApplicationStatus tas :
                statusArray) {
            if (tas.getStatus() == status) {
                result = true;
                break;
            }
        }
        return result;
    }
}
