/*
 * Callback with two separate notifications: a support change and a support result.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface HuaweiCardSupportCallBack {
    void onSupportChanged(boolean supported);

    void onSupportResult(boolean supported);
}
