/*
 * Moves a personalization result code onto a Handler's thread. postResult stores the code in the
 * shared resultCode field and posts this same object; run then passes the stored code to the
 * callback, or does nothing when the callback is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPPersonalizedResultCallback;

public class HandlePersonalizedResultTask implements Runnable {
    public HandleCUPPersonalizedResultCallback callback;
    public Handler handler;
    public int resultCode;

    public HandlePersonalizedResultTask(HandleCUPPersonalizedResultCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onPersonalizedResult(this.resultCode);
        }
    }

    public void postResult(int resultCode) {
        this.resultCode = resultCode;
        this.handler.post(this);
    }
}
