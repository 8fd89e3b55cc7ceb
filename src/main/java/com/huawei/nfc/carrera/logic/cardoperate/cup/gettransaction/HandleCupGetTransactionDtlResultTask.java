/*
 * Runs a transaction-details callback on a Handler's thread: postSelf queues this task on the
 * handler, and run later calls onTransactionDetailsResult.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPGetTransactionDetailsCallback;

public class HandleCupGetTransactionDtlResultTask implements Runnable {
    public HandleCUPGetTransactionDetailsCallback callback;
    public Handler handler;

    public HandleCupGetTransactionDtlResultTask(HandleCUPGetTransactionDetailsCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void postSelf() {
        this.handler.post(this);
    }

    @Override
    public void run() {
        // If no callback was supplied, the posted task does nothing.
        if (this.callback != null) {
            this.callback.onTransactionDetailsResult();
        }
    }
}
