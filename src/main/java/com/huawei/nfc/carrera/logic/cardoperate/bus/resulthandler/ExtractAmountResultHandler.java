/*
 * Maps an extract-amount result code, may report it to analytics, and posts a Task that passes the
 * mapped code with resultType and ErrorInfo to ExtractAmountCallback on the handler's thread. Two
 * codes skip reporting: 13002 passes through unchanged and 1312 becomes 0. For any other code, the
 * scene info given is stored in sceneInfo and used for the report. The event prefix is fixed at
 * construction.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ExtractAmountCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class ExtractAmountResultHandler {
    public ExtractAmountCallback callback;
    public String eventPrefix;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;

    public ExtractAmountResultHandler(Handler handler, ExtractAmountCallback extractAmountCallback, String eventPrefix,
                                      String ignored) {
        this.handler = handler;
        this.callback = extractAmountCallback;
        this.eventPrefix = eventPrefix;
    }

    public void handleResult(int resultCode, String errorCode, int resultType, String description,
            HianalyticsSceneInfo hianalyticsSceneInfo, ErrorInfo errorInfo) {
        int callbackCode;
        String eventId;
        String internalErrcode;
        // Code 13002 reaches the callback unchanged and leaves sceneInfo as it was.
        if (resultCode == 13002) {
            callbackCode = 13002;
        } else if (resultCode != 1312) {
            // sceneInfo is overwritten on each reported call, so a null argument clears the
            // earlier value.
            this.sceneInfo = hianalyticsSceneInfo;
            if (resultCode == 0) {
                eventId = "0";
                internalErrcode = "0";
            } else {
                // A failure reports the prefix plus "001", so "P" gives "P001", with a null
                // internal code.
                eventId = this.eventPrefix + "001";
                internalErrcode = null;
            }
            // With no scene info the task is posted with the raw code and the method returns, so
            // reporting is skipped and only one task is posted.
            if (this.sceneInfo == null) {
                this.handler.post(new Task(resultCode, errorInfo, resultType));
                return;
            }
            if (errorInfo != null) {
                HianalyticsUtil.setSessionId(hianalyticsSceneInfo, errorInfo.getSessionId());
            }
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, eventId, resultCode, errorCode, description,
                    internalErrcode);
            callbackCode = resultCode;
        } else {
            // 1312 is passed to the callback as success without reporting
            callbackCode = 0;
        }
        // Every path posts exactly one task; only the code differs between paths.
        this.handler.post(new Task(callbackCode, errorInfo, resultType));
    }

    public void reportResult(int resultCode, String errorCode, String description,
            HianalyticsSceneInfo hianalyticsSceneInfo, ErrorInfo errorInfo) {
        // resultCode doubles as resultType, so a 1312 reported here reaches the callback as code 0
        // with type 1312.
        handleResult(resultCode, errorCode, resultCode, description, hianalyticsSceneInfo, errorInfo);
    }

    public class Task implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int resultType;

        public Task(int resultCode, ErrorInfo errorInfo, int resultType) {
            this.resultCode = resultCode;
            this.errorInfo = errorInfo;
            this.resultType = resultType;
        }

        @Override
        public void run() {
            ExtractAmountResultHandler.this.callback.onExtractAmountResult(this.resultCode, this.resultType,
                    this.errorInfo);
        }
    }
}
