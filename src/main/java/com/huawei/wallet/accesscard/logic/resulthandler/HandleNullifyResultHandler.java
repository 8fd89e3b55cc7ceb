/*
 * Delivers the result code of a card-nullify operation to a NullifyCardResultCallback on the
 * thread of the given Android Handler. handleResult only forwards to postResult, which wraps the
 * code in a Task and posts it, so onNullifyResult runs later from that handler's message queue.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;

public class HandleNullifyResultHandler {
    public Handler handler;

    public NullifyCardResultCallback callback;

    public HandleNullifyResultHandler(Handler handler, NullifyCardResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int resultCode) {
        Task task = new Task(resultCode);
        handler.post(task);
    }

    public void handleResult(int resultCode) {
        postResult(resultCode);
    }

    public class Task implements Runnable {
        public int resultCode;

        public Task(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            callback.onNullifyResult(resultCode);
        }
    }
}
