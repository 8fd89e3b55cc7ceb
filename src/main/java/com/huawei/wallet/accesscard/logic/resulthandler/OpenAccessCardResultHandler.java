/*
 * Hands the outcome of opening an access card, a result code plus an ErrorInfo, to an
 * OpenAccessCallback on the given Handler's thread. postResult captures both values in a Task
 * runnable and posts it, and the callback receives them unchanged when the handler's looper runs
 * the task.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.OpenAccessCallback;

public class OpenAccessCardResultHandler {

    public static final int STATUS_OPEN_PENDING = 10;

    public static final int STATUS_OPEN_FAILED = 11;

    public Handler handler;

    public OpenAccessCallback callback;

    public OpenAccessCardResultHandler(Handler handler, OpenAccessCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns as soon as the task is queued, so the caller cannot assume onOpenResult has already
     * run.
     */
    public void postResult(int resultCode, ErrorInfo errorInfo) {
        Task task = new Task(resultCode, errorInfo);
        handler.post(task);
    }

    public class Task implements Runnable {
        public int resultCode;

        public ErrorInfo errorInfo;

        public Task(int resultCode, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            callback.onOpenResult(resultCode, errorInfo);
        }
    }
}
