/*
 * Delivers a CUP card check result on a given Handler. postCallback queues this runnable on the
 * handler, and run calls onCheckResult only when a callback was supplied. The handler must be
 * non-null before postCallback is called.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install.result;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.CheckCUPCardCallback;

public class HandleCheckCUPCardResultTask implements Runnable {
    public CheckCUPCardCallback callback;
    public Handler handler;

    public HandleCheckCUPCardResultTask(CheckCUPCardCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void postCallback() {
        this.handler.post(this);
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onCheckResult();
        }
    }
}
