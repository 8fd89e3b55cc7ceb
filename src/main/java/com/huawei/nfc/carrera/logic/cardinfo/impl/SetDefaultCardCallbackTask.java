/*
 * Runnable that reports the outcome of a set-default-card operation to its callback.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;

public class SetDefaultCardCallbackTask implements Runnable {
    public SetCardDefaultCallback callback;
    public boolean isSetDefault;

    public SetDefaultCardCallbackTask(SetCardDefaultCallback callback, boolean isSetDefault) {
        this.callback = callback;
        this.isSetDefault = isSetDefault;
    }

    @Override
    public void run() {
        // The boolean becomes a result code: 0 when set as default, -1 otherwise.
        this.callback.onSetDefault(isSetDefault ? 0 : -1);
    }
}
