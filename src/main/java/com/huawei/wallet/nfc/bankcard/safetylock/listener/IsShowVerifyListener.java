/*
 * Reports whether verification should be shown, passing an operation type string and a status
 * code.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.listener;

public interface IsShowVerifyListener {
    void onShowVerify(boolean isShowVerify, String optType, int status);

    int TYPE_ONE = 1;

    int TYPE_TWO = 2;

    int TYPE_THREE = 3;
}
