/*
 * Single callback that carries a success flag when a repeat swipe is required.
 */
package com.huawei.nfc.carrera.ui.verifypassword.listener;

public interface VerifyFinggerPrintReSwipeListener {
    void onReSwipeRequired(boolean success);
}
