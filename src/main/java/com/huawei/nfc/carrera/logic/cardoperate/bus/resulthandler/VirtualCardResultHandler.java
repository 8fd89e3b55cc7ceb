/*
 * Posts a virtual-card result, with its error info and data string, to the callback on the
 * Handler's thread, then reports the outcome through HianalyticsUtil. handleResult stores the
 * scene info in a field that reportHianalytics later reads, so the two must run in that order for
 * the report to use the current scene.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.VirtualCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class VirtualCardResultHandler {
    public VirtualCardCallback callback;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;

    public class Task implements Runnable {
        public int code;
        public String data;
        public ErrorInfo errorInfo;

        public Task(int code, ErrorInfo errorInfo, String data) {
            this.code = code;
            this.data = data;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            if (VirtualCardResultHandler.this.callback != null) {
                VirtualCardResultHandler.this.callback.onVirtualCardResult(this.code, this.errorInfo, this.data);
            }
        }
    }

    public VirtualCardResultHandler(Handler handler, VirtualCardCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void handleResult(int code, ErrorInfo errorInfo, String data, String cardType, String transactionId, HianalyticsSceneInfo sceneInfo, String errorCode) {
        this.handler.post(new Task(code, errorInfo, data));
        this.sceneInfo = sceneInfo;
        if (!(errorInfo == null || sceneInfo == null)) {
            HianalyticsUtil.setErrorDetail(sceneInfo, errorInfo.getErrorDetail());
        }
        // The arguments go in as code, cardType, errorCode and transactionId, which
        // reportHianalytics receives as errorCode, cardType, transactionId and cardId.
        reportHianalytics(code, cardType, errorCode, transactionId);
    }

    public final void reportHianalytics(int errorCode, String cardType, String transactionId, String cardId) {
        // Nothing is reported for a null or empty cardType. A nonzero code gives a status of
        // cardType plus "001", so "A" yields "A001".
        if (!TextUtils.isEmpty(cardType)) {
            String status;
            if (errorCode == 0) {
                status = "0";
            } else {
                status = cardType + "001";
            }
            // A null stored sceneInfo also skips the report.
            if (this.sceneInfo != null) {
                HianalyticsUtil.reportSceneResult(this.sceneInfo, status, errorCode, transactionId, cardId, null);
            }
        }
    }
}
