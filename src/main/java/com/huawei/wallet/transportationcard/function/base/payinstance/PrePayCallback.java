/*
 * Receives the pre-pay check result: PREPAY_OK (0) or PREPAY_FAILED (-1).
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

public interface PrePayCallback {
    public static final int PREPAY_FAILED = -1;
    public static final int PREPAY_OK = 0;

    void onPrePayResult(int result);
}
