/*
 * Delivers transfer-out condition results to CheckTransferOutConditionCallback by posting a Task
 * to the Handler, so the callback runs on that handler's thread rather than the caller's.
 * postResult takes code, type and ErrorInfo separately. reportResult is its short form and uses
 * resultCode as resultType. No analytics are sent.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class CheckTransferOutConditionResultHandler {
    public CheckTransferOutConditionCallback callback;
    public Handler handler;

    public CheckTransferOutConditionResultHandler(Handler handler, CheckTransferOutConditionCallback checkTransferOutConditionCallback) {
        this.callback = checkTransferOutConditionCallback;
        this.handler = handler;
    }

    public void postResult(int resultCode, int resultType, ErrorInfo errorInfo) {
        this.handler.post(new Task(resultCode, resultType, errorInfo));
    }

    public void reportResult(int resultCode, ErrorInfo errorInfo) {
        // resultCode fills both the code and the type slot.
        postResult(resultCode, resultCode, errorInfo);
    }

    public class Task implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int resultType;

        public Task(int resultCode, int resultType, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.resultType = resultType;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            // A null callback makes the posted task a no-op.
            if (CheckTransferOutConditionResultHandler.this.callback != null) {
                CheckTransferOutConditionResultHandler.this.callback.onTransferOutConditionResult(this.resultCode, this.resultType, this.errorInfo);
            }
        }
    }
}
