/*
 * Posts an eligibility result, with ErrorInfo and CutoverInfo, to the callback on the handler's
 * thread and, for failures only, reports a fixed analytics event. The task is posted before any
 * reporting, so the callback is queued whatever the reporting path does. No state is kept between
 * calls apart from the handler and callback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardVirtualizationEligibilityCallack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class CheckCardVirtualizationEligibilityResultHandler {
    public CheckCardVirtualizationEligibilityCallack callback;
    public Handler handler;

    public CheckCardVirtualizationEligibilityResultHandler(Handler handler,
            CheckCardVirtualizationEligibilityCallack checkCardVirtualizationEligibilityCallack) {
        this.handler = handler;
        this.callback = checkCardVirtualizationEligibilityCallack;
    }

    public void handleResult(int resultCode, ErrorInfo errorInfo, CutoverInfo cutoverInfo, HianalyticsSceneInfo hianalyticsSceneInfo) {
        String description;
        String errorCode = null;
        this.handler.post(new Task(resultCode, errorInfo, cutoverInfo));
        // Nothing is reported when the scene info is null or resultCode is 0, so success is never
        // reported here.
        if (hianalyticsSceneInfo != null) {
            if (resultCode != 0) {
                // Description, error code and session id all come from ErrorInfo; without it the
                // report carries a null description and error code, and the scene keeps its
                // earlier session id.
                if (errorInfo == null) {
                    description = null;
                } else {
                    description = errorInfo.getErrorDescription();
                }
                if (errorInfo != null) {
                    errorCode = errorInfo.getErrorCode();
                }
                if (errorInfo != null) {
                    HianalyticsUtil.setSessionId(hianalyticsSceneInfo, errorInfo.getSessionId());
                }
                // The event id is the fixed "Wallet_001001003" rather than a prefix plus "001",
                // and the internal code passed is always null.
                HianalyticsUtil.reportScene(hianalyticsSceneInfo, "Wallet_001001003", resultCode, errorCode, description, null);
            }
        }
    }

    public class Task implements Runnable {
        public CutoverInfo cutoverInfo;
        public ErrorInfo errorInfo;
        public int resultCode;

        public Task(int resultCode, ErrorInfo errorInfo, CutoverInfo cutoverInfo) {
            this.resultCode = resultCode;
            this.cutoverInfo = cutoverInfo;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            // With a null callback the posted result is dropped.
            if (CheckCardVirtualizationEligibilityResultHandler.this.callback != null) {
                CheckCardVirtualizationEligibilityResultHandler.this.callback.onEligibilityResult(this.resultCode, this.errorInfo, this.cutoverInfo);
            }
        }
    }
}
