/*
 * Passes an operate code and operate data strings, unchanged, to PreTransferOperateCallback by
 * posting a Task to the Handler, so the callback runs on that handler's thread. No codes are
 * mapped and no analytics are sent.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreTransferOperateCallback;

public class PreTransferOperateHandler {
    public PreTransferOperateCallback callback;
    public Handler handler;

    public PreTransferOperateHandler(Handler handler, PreTransferOperateCallback preTransferOperateCallback) {
        this.callback = preTransferOperateCallback;
        this.handler = handler;
    }

    public void postResult(String operateCode, String operateData) {
        this.handler.post(new Task(operateCode, operateData));
    }

    public class Task implements Runnable {
        public String operateCode;
        public String operateData;

        public Task(String operateCode, String operateData) {
            this.operateCode = operateCode;
            this.operateData = operateData;
        }

        @Override
        public void run() {
            // With a null callback the pair is dropped.
            if (PreTransferOperateHandler.this.callback != null) {
                PreTransferOperateHandler.this.callback.onPreTransferOperate(this.operateCode, this.operateData);
            }
        }
    }
}
