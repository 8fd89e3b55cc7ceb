package com.huawei.nfc.carrera.logic.account;

public interface CheckAccountCallback {

    /**
     * Active is 0 and inactive 1, out of declaration order, so compare against the constants.
     */
    int STATUS_INACTIVE = 1;

    int STATUS_ACTIVE = 0;

    int STATUS_PENDING = 2;

    int STATUS_UNKNOWN = 3;

    /**
     * callback to notify account state which has been queried
     *
     * @param state: status active, in active, pending or unknown
     */
    void onCheckResult(int state);
}
