/*
 * Declares a callback that receives a state, a result code and an error message; RESULT_OK is zero
 * and every other code is negative.
 */
package com.huawei.wallet.bankcard.checker.callback;

public interface Callback {
    public static final int RESULT_CANCELED = -1;
    public static final int RESULT_FAILED = -2;
    public static final int RESULT_NOT_SUPPORTED = -4;
    public static final int RESULT_OK = 0;
    public static final int RESULT_TIMEOUT = -3;
    public static final int RESULT_UNKNOWN = -5;

    void onResult(final int state, final int resultCode, final String errMsg);
}
