/*
 * Callback delivering a cashback value, its detail text and a boolean flag.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface HuaweiCardCashbackCallBack {
    void onCashback(String value, String detail, boolean flag);
}
