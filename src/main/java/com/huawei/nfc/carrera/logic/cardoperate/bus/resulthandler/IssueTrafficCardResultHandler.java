/*
 * Posts an issue-card result to IssueTrafficCardCallback on the handler's thread, then reports it
 * through HianalyticsUtil when an event prefix and scene info are present. handleResult stores the
 * given scene info in sceneInfo before it calls reportEvent, which reads that field, so the two
 * steps must run in that order.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class IssueTrafficCardResultHandler implements TrafficCardBaseResultHandler {
    public IssueTrafficCardCallback callback;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;

    public IssueTrafficCardResultHandler(Handler handler, IssueTrafficCardCallback issueTrafficCardCallback) {
        this.handler = handler;
        this.callback = issueTrafficCardCallback;
    }

    /**
     * Reporting is skipped when eventPrefix is null or empty or sceneInfo is null; otherwise a
     * nonzero code reports the prefix plus "001" ("P" gives "P001") and zero reports "0".
     */
    public final void reportEvent(int resultCode, String eventPrefix, String errorCode, String description) {
        String eventId;
        if (!TextUtils.isEmpty(eventPrefix)) {
            if (resultCode != 0) {
                eventId = eventPrefix + "001";
            } else {
                eventId = "0";
            }
            if (this.sceneInfo != null) {
                HianalyticsUtil.reportScene(this.sceneInfo, eventId, resultCode, errorCode, description, null);
            }
        }
    }

    public void handleResult(int resultCode, int resultType, String eventPrefix, String errorCode, String description,
            HianalyticsSceneInfo hianalyticsSceneInfo, ErrorInfo errorInfo) {
        // The callback is queued before any reporting.
        this.handler.post(new Task(resultCode, resultType, errorInfo));
        this.sceneInfo = hianalyticsSceneInfo;
        if (errorInfo != null) {
            // The session id comes from ErrorInfo; without ErrorInfo the scene keeps its earlier
            // session id.
            HianalyticsUtil.setSessionId(this.sceneInfo, errorInfo.getSessionId());
        }
        // reportEvent receives resultType rather than resultCode, so the success or failure split
        // and the reported code follow resultType; for example, resultCode 0 with resultType 5
        // reports event prefix plus "001".
        reportEvent(resultType, eventPrefix, errorCode, description);
    }

    public class Task implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int resultType;

        public Task(int resultCode, int resultType, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.errorInfo = errorInfo;
            this.resultType = resultType;
        }

        @Override
        public void run() {
            IssueTrafficCardResultHandler.this.callback.onIssueTrafficCardResult(this.resultCode, this.resultType, this.errorInfo);
        }
    }
}
