package com.huawei.wallet.util.faq;

/**
 * Reports the result of a feedback key check: success, or an error with a message.
 */
public interface CheckFeedbackKeyCallback {
    void onError(String message);

    void onSuccess();
}
