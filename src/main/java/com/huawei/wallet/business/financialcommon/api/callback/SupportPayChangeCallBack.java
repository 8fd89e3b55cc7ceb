/*
 * Callback delivering a support flag with an accompanying message string.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface SupportPayChangeCallBack {
    void onSupportResult(boolean supported, String message);
}
