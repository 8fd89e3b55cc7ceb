/*
 * Implementers answer whether verification may start and receive the outcome, either alone or with
 * an integer result code.
 */
package com.huawei.nfc.carrera.ui.verifypassword.listener;

public interface VerifyFingerPrintResultListener {
    boolean isCanVerify();

    void verifyResult(boolean isSuccess);

    void verifyResult(boolean isSuccess, int resultCode);
}
