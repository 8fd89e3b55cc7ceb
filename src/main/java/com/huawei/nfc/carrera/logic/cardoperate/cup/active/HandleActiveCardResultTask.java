/*
 * Hands an activation result code and its ErrorInfo to an ActiveCardCallback on the given
 * Handler's thread. postResult stores both values in fields and posts this object, and run reads
 * them later. A second postResult before run executes overwrites the pending values.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.active;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class HandleActiveCardResultTask implements Runnable {
    public ErrorInfo errorInfo;
    public ActiveCardCallback callback;
    public Handler handler;

    public int resultCode;

    public HandleActiveCardResultTask(Handler handler, ActiveCardCallback activeCardCallback) {
        this.handler = handler;
        this.callback = activeCardCallback;
    }

    public void postResult(int i, ErrorInfo errorInfo) {
        this.resultCode = i;
        this.errorInfo = errorInfo;
        this.handler.post(this);
    }

    @Override
    public void run() {
        ActiveCardCallback activeCardCallback = this.callback;
        // With no callback, the posted result is dropped.
        if (activeCardCallback != null) {
            activeCardCallback.onCardActiveResult(this.resultCode, this.errorInfo);
        }
    }
}
