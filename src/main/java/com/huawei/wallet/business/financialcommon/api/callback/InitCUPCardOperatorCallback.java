/*
 * Declares the callback for an initialization outcome, reported as one integer that is 0 on
 * success or one of the listed negative codes.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface InitCUPCardOperatorCallback {
    public static final int ERROR_CODE_3 = -3;
    public static final int ERROR_CODE_5 = -5;
    public static final int ERROR_CODE_6 = -6;
    public static final int ERROR_CODE_7 = -7;
    public static final int ERROR_CODE_99 = -99;
    public static final int SUCCESS_CODE = 0;

    void onInitResult(int resultCode);
}
