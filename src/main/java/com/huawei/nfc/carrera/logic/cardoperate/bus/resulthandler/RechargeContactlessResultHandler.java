/*
 * Hands a contactless recharge result code to its callback on the thread of the supplied Handler.
 * postResult wraps the code in a Task and queues it, and the Task's run method calls the callback
 * when that handler's looper reaches it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeContactlessCallBack;

public class RechargeContactlessResultHandler {
    public final RechargeContactlessCallBack callback;
    public final Handler handler;

    public RechargeContactlessResultHandler(Handler handler, RechargeContactlessCallBack callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int result) {
        this.handler.post(new Task(result));
    }

    public class Task implements Runnable {
        public int code;

        public Task(int code) {
            this.code = code;
        }

        @Override
        public void run() {
            RechargeContactlessResultHandler.this.callback.onContactlessRechargeResult(this.code);
        }
    }
}
