/*
 * Callback reporting one integer result, matched against RESULT_SUCCESS or RESULT_FAILURE.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.callback;

public interface HealthCodeDownloadCallback {

    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_SUCCESS = 0;

    void onResult(int result);
}
