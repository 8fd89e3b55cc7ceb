/*
 * Posts a pre-issue result code as a Task to the Handler so PreIssueTrafficCardCallback receives
 * it on that handler's thread; the code is passed through unchanged and nothing is reported.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreIssueTrafficCardCallback;

public class PreIssueTrafficCardResultHandler {
    public PreIssueTrafficCardCallback callback;
    public Handler handler;

    public PreIssueTrafficCardResultHandler(Handler handler, PreIssueTrafficCardCallback preIssueTrafficCardCallback) {
        this.handler = handler;
        this.callback = preIssueTrafficCardCallback;
    }

    public void postResult(int resultCode) {
        this.handler.post(new Task(resultCode));
    }

    public class Task implements Runnable {
        public int resultCode;

        public Task(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // The outer callback field is read when the task runs, not when it is posted.
            PreIssueTrafficCardResultHandler.this.callback.onPreIssueResult(this.resultCode);
        }
    }
}
