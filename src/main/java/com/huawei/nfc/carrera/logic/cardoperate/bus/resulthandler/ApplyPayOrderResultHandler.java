/*
 * Turns a pay-order outcome into two effects: a Task posted to the Handler, which hands the result
 * to ApplyPayOrderCallback on that handler's thread, and, when a scene info is held, an analytics
 * report through HianalyticsUtil. handleResult posts first and reports after, so the callback is
 * queued even when reporting is skipped. The scene info is shared state set by the constructor or
 * setSceneInfo. getRestoreFailCode and setOrderNumber add restore-specific fields to it before
 * reportScene sends it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ApplyPayOrderResultHandler {
    public static final String TAG = "ApplyPayOrderResultHandler";
    public ApplyPayOrderCallback callback;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;

    public ApplyPayOrderResultHandler(Handler handler, ApplyPayOrderCallback applyPayOrderCallback,
                                      HianalyticsSceneInfo hianalyticsSceneInfo) {
        this.handler = handler;
        this.callback = applyPayOrderCallback;
        this.sceneInfo = hianalyticsSceneInfo;
    }

    /**
     * Returns "-1" only for the "Wallet_Restore" scene with a nonzero resultCode; every other case
     * gives null, which handleResult passes as the last reportScene argument.
     */
    public final String getRestoreFailCode(HianalyticsSceneInfo hianalyticsSceneInfo, int resultCode) {
        String failCode = null;
        if (hianalyticsSceneInfo.getSceneId().equals("Wallet_Restore") && resultCode != 0) {
            failCode = "-1";
        }
        return failCode;
    }

    /**
     * For the restore scene, an order whose pay info has a non-empty order number puts that number
     * straight onto the scene info and skips fillPaymentInfo; otherwise HianalyticsUtil fills
     * payment details from the order, which may be null.
     */
    public final void setOrderNumber(HianalyticsSceneInfo hianalyticsSceneInfo, TrafficOrder trafficOrder) {
        if (hianalyticsSceneInfo.getSceneId().equals("Wallet_Restore") &&
                trafficOrder != null && trafficOrder.getPayInfo() != null
                && !StringUtil.isEmpty(trafficOrder.getPayInfo().getOrderNo(), true)) {
            hianalyticsSceneInfo.setOrderNumber(trafficOrder.getPayInfo().getOrderNo());
            return;
        }
        HianalyticsUtil.fillPaymentInfo(hianalyticsSceneInfo, trafficOrder);
        LogC.info(TAG, "ApplyPayOrderResultHandler setOrderNum, scene is not BUS_CARD_CLOUD_RESTORE, use setOrderNumber");
    }

    public HianalyticsSceneInfo getSceneInfo() {
        return this.sceneInfo;
    }

    /**
     * resultType and errorInfo go only to the callback, while errorCode, description and sessionId
     * go only to the report.
     */
    public void handleResult(int resultCode, TrafficOrder trafficOrder, String errorCode, String description,
            String sessionId, int resultType, ErrorInfo errorInfo) {
        String reportDescription;
        String eventId;
        this.handler.post(new Task(resultCode, trafficOrder, resultType, errorInfo));
        // A null or empty description is replaced by fixed text chosen by resultCode, so the
        // report never carries an empty description.
        if (description == null || description.isEmpty()) {
            reportDescription = resultCode != 0 ? "ApplyPayOrder Failed" : "ApplyPayOrder Success";
        } else {
            reportDescription = description;
        }
        // A failure uses the scene's event id plus "001", so "E" becomes "E001"; success, or
        // having no scene info, gives "0".
        if (resultCode != 0 && this.sceneInfo != null) {
            eventId = this.sceneInfo.getEventId() + "001";
        } else {
            eventId = "0";
        }
        if (this.sceneInfo != null) {
            // A null sessionId leaves the session id that the scene info already holds.
            if (sessionId != null) {
                HianalyticsUtil.setSessionId(this.sceneInfo, sessionId);
            }
            String restoreFailCode = getRestoreFailCode(this.sceneInfo, resultCode);
            // This must run before reportScene so the order number or payment details are on the
            // scene info when it is sent.
            setOrderNumber(this.sceneInfo, trafficOrder);
            HianalyticsUtil.reportScene(this.sceneInfo, eventId, resultCode, errorCode, reportDescription,
                    restoreFailCode);
            LogC.info(TAG, "ApplyPayOrderResultHandler handleResult, reportEventInfo has been used, internalCode：" +
                    resultCode + ", eventId:" + this.sceneInfo.getEventId());
        }
    }

    /**
     * resultCode doubles as resultType and ErrorInfo is null, so the callback receives the same
     * code twice.
     */
    public void reportResult(int resultCode, TrafficOrder trafficOrder, String errorCode, String description,
            String sessionId) {
        handleResult(resultCode, trafficOrder, errorCode, description, sessionId, resultCode, null);
    }

    public void setSceneInfo(HianalyticsSceneInfo hianalyticsSceneInfo) {
        this.sceneInfo = hianalyticsSceneInfo;
    }

    // Delivers the result to the callback on the handler's thread.
    public class Task implements Runnable {
        public int resultType;
        public ErrorInfo errorInfo;
        public int resultCode;
        public TrafficOrder trafficOrder;

        public Task(int resultCode, TrafficOrder trafficOrder, int resultType, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.trafficOrder = trafficOrder;
            this.resultType = resultType;
            this.errorInfo = errorInfo;
        }

        /**
         * The task reads the outer callback field when the handler runs it, so a callback replaced
         * after posting is the one that receives the result.
         */
        @Override
        public void run() {
            ApplyPayOrderResultHandler.this.callback.onApplyPayOrderResult(this.resultCode, this.trafficOrder,
                    this.resultType, this.errorInfo);
        }
    }
}
