/*
 * Delivers a transfer-out result for a traffic card to its callback on the Handler's thread. Both
 * public methods end in postResult, which queues a Task holding the code, sub-code and error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;

public class TransferOutTrafficCardResultHandler {
    public TransferOutTrafficCardCallback callback;
    public Handler handler;

    public class Task implements Runnable {
        public int code;
        public TrafficErrorInfo errorInfo;
        public int subCode;

        public Task(int code, int subCode, TrafficErrorInfo errInfo) {
            this.code = code;
            this.subCode = subCode;
            this.errorInfo = errInfo;
        }

        @Override
        public void run() {
            // A missing callback turns the task into a no-op.
            if (TransferOutTrafficCardResultHandler.this.callback != null) {
                TransferOutTrafficCardResultHandler.this.callback.onTransferOutResult(this.code, this.subCode, this.errorInfo);
            }
        }
    }

    public TransferOutTrafficCardResultHandler(Handler handler, TransferOutTrafficCardCallback callback) {
        this.callback = callback;
        this.handler = handler;
    }

    public void postResult(int code, int subCode, TrafficErrorInfo errInfo) {
        this.handler.post(new Task(code, subCode, errInfo));
    }

    /**
     * Used for errors that have no separate sub-code: the code fills both slots, so postError(5,
     * info) posts code 5 with sub-code 5.
     */
    public void postError(int code, TrafficErrorInfo errInfo) {
        postResult(code, code, errInfo);
    }
}
