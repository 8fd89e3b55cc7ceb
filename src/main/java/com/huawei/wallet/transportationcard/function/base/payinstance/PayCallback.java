/*
 * Receives the final payment outcome as code 0, 1 or 2 for success, failure or cancel, with a tag
 * that instances prefix with their pay type name.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

public interface PayCallback {
    public static final String PAY_CANCEL_TAG = "PayCancel";
    public static final String PAY_FAIL_TAG = "PayFail";
    public static final String PAY_SUCCESS_TAG = "PaySuccess";
    public static final int RESULT_CANCEL_CODE = 2;
    public static final int RESULT_FAIL_CODE = 1;
    public static final int RESULT_SUCCESS_CODE = 0;

    void onPayResult(int resultCode, String result);
}
