/*
 * Posts the result of rolling back a card virtualization to the callback on the Handler's thread.
 * postResult returns at once, and the callback receives the same int later, when the queued Task
 * runs.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RollBackCardVirtualizationCallback;

public class RollBackCardVirtualizationResultHandler {
    public RollBackCardVirtualizationCallback callback;
    public Handler handler;

    public class Task implements Runnable {
        public int resultCode;

        public Task(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // With a null callback the task does nothing, so the result is dropped silently.
            if (RollBackCardVirtualizationResultHandler.this.callback != null) {
                RollBackCardVirtualizationResultHandler.this.callback.onRollBackResult(this.resultCode);
            }
        }
    }

    public RollBackCardVirtualizationResultHandler(Handler handler, RollBackCardVirtualizationCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int result) {
        this.handler.post(new Task(result));
    }
}
