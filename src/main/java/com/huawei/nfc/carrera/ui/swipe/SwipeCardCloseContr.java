/*
 * Callback run when the swipe card screen is asked to close.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface SwipeCardCloseContr {
    void onClose();
}
