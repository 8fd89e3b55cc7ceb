/*
 * Hands a CheckRefundCardConditionResponse unchanged to CheckRefundCardConditionCallBack by
 * posting a Task to the Handler, so the callback runs on that handler's thread. No result codes
 * are mapped and nothing is sent to analytics; the response object is the whole result.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckRefundCardConditionCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;

public class CheckRefundCardConditionResultHandler {
    public CheckRefundCardConditionCallBack callback;
    public Handler handler;

    public CheckRefundCardConditionResultHandler(Handler handler,
            CheckRefundCardConditionCallBack checkRefundCardConditionCallBack) {
        this.handler = handler;
        this.callback = checkRefundCardConditionCallBack;
    }

    public void handleResponse(CheckRefundCardConditionResponse checkRefundCardConditionResponse) {
        this.handler.post(new Task(checkRefundCardConditionResponse));
    }

    public class Task implements Runnable {
        public CheckRefundCardConditionResponse response;

        public Task(CheckRefundCardConditionResponse checkRefundCardConditionResponse) {
            this.response = checkRefundCardConditionResponse;
        }

        @Override
        public void run() {
            // The callback is read from the outer instance when the task runs, not when it is
            // posted.
            CheckRefundCardConditionResultHandler.this.callback.onRefundConditionChecked(this.response);
        }
    }
}
