/*
 * Callback that reports the outcome of a verification code request through onResult.
 * RESULT_SUCCESS is 0, and the other constants are negative codes that an implementation can test
 * resultCode against.
 */
package com.huawei.wallet.business.financialcommon.api.http.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface RequestVerifyCodeCallback {
    public static final int RESULT_CODE_MINUS_1 = -1;
    public static final int RESULT_CODE_MINUS_10 = -10;
    public static final int RESULT_CODE_MINUS_11 = -11;
    public static final int RESULT_CODE_MINUS_2 = -2;
    public static final int RESULT_CODE_MINUS_3 = -3;
    public static final int RESULT_CODE_MINUS_4 = -4;
    public static final int RESULT_CODE_MINUS_5 = -5;
    public static final int RESULT_CODE_MINUS_7 = -7;
    public static final int RESULT_CODE_MINUS_8 = -8;
    public static final int RESULT_CODE_MINUS_9 = -9;
    public static final int RESULT_CODE_MINUS_99 = -99;
    public static final int RESULT_SUCCESS = 0;

    /**
     * Along with the code, passes a message, an ErrorInfo and an extra integer whose meaning is
     * set by the caller.
     */
    void onResult(int resultCode, String message, ErrorInfo errorInfo, int extraCode);
}
