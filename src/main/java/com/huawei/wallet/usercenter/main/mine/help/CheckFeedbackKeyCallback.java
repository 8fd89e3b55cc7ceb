package com.huawei.wallet.usercenter.main.mine.help;

/**
 * callback when check FeedbackKey .
 */
public interface CheckFeedbackKeyCallback {

    /**
     * key check failure.
     */
    void onCheckFailure();

    /**
     * onCheckSuccess
     *
     * @param value dicDefaultValue
     */
    void onCheckSuccess(String value);
}
