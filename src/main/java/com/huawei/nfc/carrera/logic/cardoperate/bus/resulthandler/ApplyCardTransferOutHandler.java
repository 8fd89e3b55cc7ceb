/*
 * Hands transfer-out results back on the Handler's thread. handleResult posts a task that captures
 * the values, and the task calls the callback when it runs.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyCardTransferOutCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class ApplyCardTransferOutHandler {
    /**
     * Package-visible and read only when the task runs, so a replacement set before that still
     * receives the result.
     */
    ApplyCardTransferOutCallBack callback;
    private Handler handler;

    public ApplyCardTransferOutHandler(Handler handler, ApplyCardTransferOutCallBack callback) {
        this.callback = callback;
        this.handler = handler;
    }

    public void handleResult(int resultCode, String transactionId, int responseCode, ErrorInfo errorInfo) {
        this.handler.post(new ApplyCardTransferOutTask(resultCode, transactionId, responseCode, errorInfo));
    }

    public void handleResult(int resultCode, String transactionId, ErrorInfo errorInfo) {
        // With no separate response code, the result code is reused as the response code.
        handleResult(resultCode, transactionId, resultCode, errorInfo);
    }

    class ApplyCardTransferOutTask implements Runnable {
        private ErrorInfo errorInfo;
        private String transactionId;
        private int resultCode;
        private int responseCode;

        public ApplyCardTransferOutTask(int resultCode, String transactionId, int responseCode, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.transactionId = transactionId;
            this.responseCode = responseCode;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            // With a null callback, the posted result is silently dropped.
            if (ApplyCardTransferOutHandler.this.callback != null) {
                ApplyCardTransferOutHandler.this.callback.applyCardTransferOutCallBack(this.resultCode, this.transactionId, this.responseCode, this.errorInfo);
            }
        }
    }
}
