/*
 * Reports a buy-product outcome to analytics, then posts a MyTask that gives resultCode,
 * resultType and ErrorInfo to BuyProductCallBack on the handler's thread. The event prefix is
 * fixed at construction and builds the failure event id. The scene info is passed on each call and
 * is not kept.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class BuyProductResultHandler {
    public Handler handler;
    public String eventPrefix;
    public BuyProductCallBack callback;

    public BuyProductResultHandler(Handler handler, BuyProductCallBack buyProductCallBack, String eventPrefix) {
        this.handler = handler;
        this.callback = buyProductCallBack;
        this.eventPrefix = eventPrefix;
    }

    public void handleResult(int resultCode, String errorCode, int resultType, String description,
            HianalyticsSceneInfo hianalyticsSceneInfo, ErrorInfo errorInfo) {
        String eventId;
        String internalErrorCode;
        // Success reports event "0" with internal code "0"; failure reports the prefix plus "001",
        // so "P" gives "P001", with a null internal code.
        if (resultCode == 0) {
            eventId = "0";
            internalErrorCode = "0";
        } else {
            eventId = this.eventPrefix + "001";
            internalErrorCode = null;
        }
        // The session id comes from ErrorInfo, so without ErrorInfo the scene keeps its earlier
        // session id.
        if (errorInfo != null) {
            HianalyticsUtil.setSessionId(hianalyticsSceneInfo, errorInfo.getSessionId());
        }
        HianalyticsUtil.reportScene(hianalyticsSceneInfo, eventId, resultCode, errorCode, description,
                internalErrorCode);
        // Posting comes after reporting, so the task is queued only once reportScene has returned.
        this.handler.post(new MyTask(resultCode, errorInfo, resultType));
    }

    public void reportResult(int resultCode, String errorCode, String description,
            HianalyticsSceneInfo hianalyticsSceneInfo, ErrorInfo errorInfo) {
        // resultCode is reused as resultType.
        handleResult(resultCode, errorCode, resultCode, description, hianalyticsSceneInfo, errorInfo);
    }

    public class MyTask implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int resultType;

        public MyTask(int resultCode, ErrorInfo errorInfo, int resultType) {
            this.resultCode = resultCode;
            this.errorInfo = errorInfo;
            this.resultType = resultType;
        }

        @Override
        public void run() {
            BuyProductResultHandler.this.callback.onBuyProductResult(this.resultCode, this.resultType,
                    this.errorInfo);
        }
    }
}
