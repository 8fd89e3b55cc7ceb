/*
 * Callback for pay-password entry, receiving a result code with a string, plus verification
 * success.
 */
package com.huawei.nfc.carrera.ui.verifypassword.fragment;

import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyChangeToPayPwdListener;

public interface SwipPayPassWdListener extends VerifyChangeToPayPwdListener {
    void onPasswordResult(int i, String str);

    void onVerifySuccess();
}
