/*
 * Reports the outcome of cancelling a transit card restore. postResult packs the result and
 * sub-result codes into a Task and queues it on the supplied Handler, whose thread then calls
 * onRestoreCancelled with both codes in the same order.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;

public class TranscardCancelRestoreHandler {
    public TranscardCancelRestoreCallBack callback;
    public Handler handler;

    public class TranscardCancelRestoreHandlerTask implements Runnable {
        public int code;
        public int subResultCode;

        public TranscardCancelRestoreHandlerTask(int code, int subResultCode) {
            this.code = code;
            this.subResultCode = subResultCode;
        }

        @Override
        public void run() {
            // If no callback was supplied, the posted task ends without doing anything.
            if (TranscardCancelRestoreHandler.this.callback != null) {
                TranscardCancelRestoreHandler.this.callback.onRestoreCancelled(this.code, this.subResultCode);
            }
        }
    }

    public TranscardCancelRestoreHandler(Handler handler, TranscardCancelRestoreCallBack callback) {
        this.callback = callback;
        this.handler = handler;
    }

    public void postResult(int result, int subResultCode) {
        this.handler.post(new TranscardCancelRestoreHandlerTask(result, subResultCode));
    }
}
