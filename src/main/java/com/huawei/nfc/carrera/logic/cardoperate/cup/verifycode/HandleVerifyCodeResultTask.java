package com.huawei.nfc.carrera.logic.cardoperate.cup.verifycode;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Hands the result of a verification code request to its callback on the handler's thread.
 */
public class HandleVerifyCodeResultTask {
    public final Handler handler;
    public final RequestVerifyCodeCallback callback;

    public HandleVerifyCodeResultTask(Handler handler, RequestVerifyCodeCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void notifyRequestResult(final int resultCode, final String phoneNumber, final ErrorInfo errorInfo,
        final int retryTime) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onVerifyCodeResult(resultCode, phoneNumber, errorInfo, retryTime);
            }
        });
    }
}
