/*
 * Callback for the end of a nullify operation, with 0 and -1 given as its result codes.
 */
package com.huawei.wallet.passcommon.business.accesscard.logic.callback;

/**
 * nullify卡回调
 *
 */
public interface NullifyCardResultCallback {
    int RESULT_OK = 0;
    int RESULT_FAIL = -1;

    /**
     * nullify结束时的回调
     */
    void onNullifyResult(int resultCode);
}
