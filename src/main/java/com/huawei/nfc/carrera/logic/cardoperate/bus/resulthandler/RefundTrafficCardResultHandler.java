/*
 * Carries a traffic-card refund outcome (code, sub-code and error info) to the callback on the
 * thread behind the supplied Handler. postResult only builds and queues a Task; the Task's run
 * method does the delivery later.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class RefundTrafficCardResultHandler implements TrafficCardBaseResultHandler {
    public RefundTrafficCardCallback callback;
    public Handler handler;

    public class Task implements Runnable {
        public int code;
        public final ErrorInfo errorInfo;
        public int subCode;

        /**
         * The arguments come in code, sub-code, error order, which matches postResult and the
         * callback, and they are kept unchanged.
         */
        public Task(int code, int subCode, ErrorInfo errMsg) {
            this.code = code;
            this.subCode = subCode;
            this.errorInfo = errMsg;
        }

        @Override
        public void run() {
            // Skips delivery when no callback was given.
            if (RefundTrafficCardResultHandler.this.callback != null) {
                RefundTrafficCardResultHandler.this.callback.onRefundTrafficCardResult(this.code, this.subCode, this.errorInfo);
            }
        }
    }

    public RefundTrafficCardResultHandler(Handler handler, RefundTrafficCardCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int code, int subCode, ErrorInfo errorMsg) {
        this.handler.post(new Task(code, subCode, errorMsg));
    }
}
