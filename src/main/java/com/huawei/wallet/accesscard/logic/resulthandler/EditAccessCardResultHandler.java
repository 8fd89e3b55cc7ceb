/*
 * Delivers the result code of an access-card edit to an EditAccessCallback on the thread of the
 * supplied Android Handler. postResult wraps the code in a Task runnable and posts it, so
 * onEditFinished runs later from that handler's queue rather than on the caller's thread.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;

public class EditAccessCardResultHandler {
    public Handler callbackHandler;

    public EditAccessCallback callback;

    public EditAccessCardResultHandler(Handler handler, EditAccessCallback callback) {
        this.callbackHandler = handler;
        this.callback = callback;
    }

    public void postResult(int resultCode) {
        Task task = new Task(resultCode);
        callbackHandler.post(task);
    }

    public class Task implements Runnable {
        public int resultCode;

        public Task(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            callback.onEditFinished(resultCode);
        }
    }
}
