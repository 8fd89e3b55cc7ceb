/*
 * Result codes shared by access card callbacks: RESULT_ values are zero or negative, while
 * RESPONSE_CODE_ values are positive, so the two sets never overlap.
 */
package com.huawei.wallet.accesscard.logic.callback;

public interface BaseCallback {
    public static final int RESPONSE_CODE_EXTERNAL_FAILED = 6;
    public static final int RESPONSE_CODE_INTERNAL_ERROR = 3;
    public static final int RESPONSE_CODE_PARAMS_ERROR = 1;
    public static final int RESPONSE_CODE_SIGNATURE_ERROR = 2;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_FAILED_NO_NETWORK = -2;
    public static final int RESULT_FAILED_PARAM_ERROR = -3;
    public static final int RESULT_SUCCESS = 0;

}
