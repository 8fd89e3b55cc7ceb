package com.huawei.nfc.carrera.logic.cardoperate.cup.operation;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;

/**
 * Hands a card operation's result code to its callback on the handler's thread.
 */
public class HandleOperationResultTask implements Runnable {
    public final Handler handler;
    public final HandleCardOperateResultCallback callback;
    public int resultCode;

    public HandleOperationResultTask(Handler handler, HandleCardOperateResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onOperateResult(this.resultCode);
        }
    }

    public void postResult(int resultCode) {
        this.resultCode = resultCode;
        this.handler.post(this);
    }

    public void onResult(int resultCode) {
        postResult(resultCode);
    }
}
