/*
 * Delivers an uninstall result to its callback through the Handler and then, when scene info is
 * given, records the outcome with HianalyticsUtil. The callback is queued before any reporting, so
 * it may run on the handler thread while the report is still being built here.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class UninstallTrafficCardResultHandler {
    public UninstallTrafficCardCallback callback;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;

    public class Task implements Runnable {
        public int code;
        public final ErrorInfo errorInfo;
        public int subCode;

        public Task(int code, int subCode, ErrorInfo errMsg) {
            this.code = code;
            this.errorInfo = errMsg;
            this.subCode = subCode;
        }

        @Override
        public void run() {
            if (UninstallTrafficCardResultHandler.this.callback != null) {
                UninstallTrafficCardResultHandler.this.callback.onUninstallResult(this.code, this.subCode, this.errorInfo);
            }
        }
    }

    public UninstallTrafficCardResultHandler(Handler handler, UninstallTrafficCardCallback callback) {
        this.callback = callback;
        this.handler = handler;
    }

    public void handleResult(int code, int subCode, ErrorInfo errInfo, HianalyticsSceneInfo sceneInfo) {
        this.handler.post(new Task(code, subCode, errInfo));
        this.sceneInfo = sceneInfo;
        String successful = null;
        String tranType;
        // Code 0 sets tranType to "success" and leaves successful null. A failure takes the error
        // description and error code from errInfo, and both stay null when errInfo is null.
        if (code == 0) {
            tranType = "success";
        } else {
            if (errInfo == null) {
                tranType = null;
            } else {
                tranType = errInfo.getErrorDesc();
            }
            if (errInfo != null) {
                successful = errInfo.getErrorCode();
            }
        }
        // A null sceneInfo ends the call after the callback is queued, with no report sent.
        if (this.sceneInfo == null) {
            return;
        }
        if (errInfo != null) {
            HianalyticsUtil.setErrorDetail(sceneInfo, errInfo.getErrorDetail());
        }
        // The second argument is the fixed string "0" even on failure; the error code and
        // description go in the fourth and fifth positions.
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "0", code, successful, tranType, null);
    }
}
