/*
 * Callback delivering a single string result to its receiver.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface HuaweiCardResultCallBack {
    void onResult(String result);
}
