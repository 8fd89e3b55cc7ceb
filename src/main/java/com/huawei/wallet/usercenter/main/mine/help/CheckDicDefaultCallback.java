package com.huawei.wallet.usercenter.main.mine.help;

/**
 * callback when Data dic check.
 */
public interface CheckDicDefaultCallback {

    /**
     * Called when the check fails.
     */
    void onCheckFailure();

    /**
     * onCheckSuccess
     *
     * @param value dicDefaultValue
     * @param valueTwo other default value
     */
    void onCheckSuccess(String value, String valueTwo);
}
