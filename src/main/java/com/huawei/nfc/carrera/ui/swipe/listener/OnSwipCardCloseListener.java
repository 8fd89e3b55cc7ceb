/*
 * Callback with a single no-argument method, onClose2, for closing the swipe card view.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface OnSwipCardCloseListener {
    void onClose2();
}
