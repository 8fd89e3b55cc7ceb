/*
 * Callback that reports whether a key is supported, or reports an integer error code instead.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface QueryKeySupportCallback {
    void onError(int errorCode);

    void onSupportResult(boolean isSupport);
}
