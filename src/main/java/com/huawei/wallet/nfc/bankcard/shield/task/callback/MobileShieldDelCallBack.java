/*
 * Receives one delete outcome: its result codes and an error tip.
 */
package com.huawei.wallet.nfc.bankcard.shield.task.callback;

public interface MobileShieldDelCallBack {
    void onDeleteResult(int i, String resultCode, String rspCode, String errorTip);
}
