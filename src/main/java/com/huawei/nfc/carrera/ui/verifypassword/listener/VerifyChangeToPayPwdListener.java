/*
 * Only onConfirm must be implemented; check-state changes are ignored unless an implementer
 * overrides onCheckChanged.
 */
package com.huawei.nfc.carrera.ui.verifypassword.listener;

/**
 * 切换为支付密码监听
 *
 */
public interface VerifyChangeToPayPwdListener {
    void onConfirm();

    default void onCheckChanged(boolean isChecked) {
    }
}
