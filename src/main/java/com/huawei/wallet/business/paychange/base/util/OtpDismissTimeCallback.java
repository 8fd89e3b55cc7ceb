/*
 * Single-method callback reporting a dismiss time and whether the send action can be clicked.
 */
package com.huawei.wallet.business.paychange.base.util;

public interface OtpDismissTimeCallback {
    void onDismissTime(long dismissTime, boolean canClickSend);
}
