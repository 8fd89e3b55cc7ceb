/*
 * A two-outcome callback: onSuccess carries a string named initKey, and onFailure carries nothing.
 */
package com.huawei.wallet.util.faq;

public interface CheckFeedbackKeyCallback {
    void onFailure();

    void onSuccess(String initKey);
}
