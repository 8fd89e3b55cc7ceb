/*
 * Queues a refund result code onto the supplied Handler, so the callback's onRefundResult runs on
 * that handler's thread rather than the caller's.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundCallback;

public class RefundResultHandler {
    public RefundCallback callback;
    public Handler handler;

    public class RefundResultHandlerTask implements Runnable {
        public int resultCode;

        public RefundResultHandlerTask(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // A null callback makes the posted task a no-op, so posting still succeeds without a
            // listener.
            if (RefundResultHandler.this.callback != null) {
                RefundResultHandler.this.callback.onRefundResult(this.resultCode);
            }
        }
    }

    public RefundResultHandler(Handler handler, RefundCallback callback) {
        this.callback = callback;
        this.handler = handler;
    }

    public void postResult(int result) {
        this.handler.post(new RefundResultHandlerTask(result));
    }
}
