/*
 * Receives an entered pay password as a string; the cancel and forgot-password hooks default to
 * doing nothing.
 */
package com.huawei.nfc.carrera.ui.verifypassword.listener;

public interface UserPayPasswordListener {
    void getPayPassword(String str);

    default void onCancel() {
    }

    default void onForgetPassword() {
    }
}
