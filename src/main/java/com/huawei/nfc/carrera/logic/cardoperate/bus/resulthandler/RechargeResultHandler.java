/*
 * Turns a recharge outcome into an analytics report and a callback delivered on the Handler's
 * thread. handleResult decides which code the caller sees and optionally reports it through
 * HianalyticsUtil. It then posts a Task whose run passes that code, the sub-code, the serial
 * number stored at construction and the error info to the callback. Each call to handleResult
 * overwrites the shared sceneInfo field.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class RechargeResultHandler {
    public RechargeCallback callback;
    public Handler handler;
    public String prefix;
    public String serialNumber;
    public HianalyticsSceneInfo sceneInfo;

    public RechargeResultHandler(Handler handler, RechargeCallback callback, String serialNumber, String prefix, String sourceId) {
        this.handler = handler;
        this.callback = callback;
        this.serialNumber = serialNumber;
        this.prefix = prefix;
    }

    /**
     * Uses result as both the main code and the sub-code that is handed on to the callback.
     */
    public void reportResult(int result, String transactionId, String cardId, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo) {
        handleResult(result, transactionId, result, cardId, sceneInfo, errorInfo);
    }

    /**
     * Codes 13002 and 1312 skip analytics and are always posted. For other codes, a null sceneInfo
     * skips analytics, and the result is still posted to the callback.
     */
    public void handleResult(int resultCode, String transactionId, int hceSubResultCode, String cardId, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo) {
        int code = resultCode;
        if (!(resultCode == 13002 || resultCode == 1312)) {
            String result;
            String errorType;
            this.sceneInfo = sceneInfo;
            // Code 0 maps both result and errorType to "0". Any other code turns result into
            // prefix plus "001", so prefix "12" gives "12001", and errorType stays null.
            if (code == 0) {
                result = "0";
                errorType = "0";
            } else {
                result = this.prefix + "001";
                errorType = null;
            }
            // Without scene info the original code is posted and nothing is reported.
            if (this.sceneInfo == null) {
                this.handler.post(new Task(code, errorInfo, hceSubResultCode));
                return;
            }
            if (errorInfo != null) {
                HianalyticsUtil.setErrorDetail(sceneInfo, errorInfo.getErrorDetail());
            }
            HianalyticsUtil.reportSceneResult(sceneInfo, result, code, transactionId, cardId, errorType);
        } else if (resultCode == 1312) {
            // 1312 is reported to the caller as success
            code = 0;
        }
        // Here 13002 passes through unchanged while 1312 arrives as 0; the sub-code always keeps
        // the value that was passed in.
        this.handler.post(new Task(code, errorInfo, hceSubResultCode));
    }

    public class Task implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int subCode;

        public Task(int resultCode, ErrorInfo errorInfo, int subCode) {
            this.resultCode = resultCode;
            this.errorInfo = errorInfo;
            this.subCode = subCode;
        }

        @Override
        public void run() {
            RechargeResultHandler.this.callback.onRechargeResult(this.resultCode, this.subCode, RechargeResultHandler.this.serialNumber, this.errorInfo);
        }
    }
}
