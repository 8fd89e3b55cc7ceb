/*
 * Delivers the outcome of handling an unfinished order to QueryAndHandleUnfinishedOrderCallback
 * and may report it. Every public method funnels into handleResultInternal, which posts a Task
 * first and reports only when an event prefix is given. The Task carries result code, type, an
 * internal code, order info and ErrorInfo; on the handler thread it logs code and type, then calls
 * the callback. reportOrderResult and reportResult pass no prefix, so they only notify the
 * callback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryAndHandleUnfinishedOrderResultHandler {
    public static final String TAG = "QueryAndHandleUnfinishedOrderResultHandler";
    public QueryAndHandleUnfinishedOrderCallback callback;
    public Handler handler;

    public QueryAndHandleUnfinishedOrderResultHandler(Handler handler,
            QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String str) {
        this.handler = handler;
        this.callback = queryAndHandleUnfinishedOrderCallback;
    }

    /**
     * The result code also serves as the internal code passed to the callback and as the code sent
     * to reportScene.
     */
    public void handleOrderResult(int result, int resultType, OrderHandleResultInfo orderHandleResultInfo,
            String eventId, String reason, String message, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo) {
        handleResultInternal(result, resultType, result, orderHandleResultInfo,
                eventId, reason, message, sceneInfo, errorInfo, null);
    }

    /**
     * Works like handleOrderResult, except that a non-empty suffix replaces "001" at the end of
     * the failure event id.
     */
    public void handleOrderResultWithSuffix(int result, int resultType, OrderHandleResultInfo orderHandleResultInfo,
            String eventId, String reason, String message, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo,
            String suffix) {
        handleResultInternal(result, resultType, result, orderHandleResultInfo, eventId,
                reason, message, sceneInfo, errorInfo, suffix);
    }

    /**
     * Here errorCode may differ from resultCode: resultCode decides success or failure, while
     * errorCode becomes the callback's internal code and the reported code.
     */
    public void handleResult(int resultCode, int resultType, int errorCode, OrderHandleResultInfo orderHandleResultInfo, String eventPrefix, String errorDescription, String description, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo) {
        handleResultInternal(resultCode, resultType, errorCode, orderHandleResultInfo, eventPrefix, errorDescription, description, sceneInfo, errorInfo, null);
    }

    public void handleResultInternal(int resultCode, int resultType, int errorCode, OrderHandleResultInfo orderHandleResultInfo, String eventPrefix, String errorDescription, String description, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo, String suffix) {
        this.handler.post(new Task(resultCode, resultType, orderHandleResultInfo,errorInfo, errorCode));
        if (!TextUtils.isEmpty(eventPrefix)) {
            // Example: prefix "P" with resultCode 3 gives "P001", or "P002" with suffix "002";
            // resultCode 0 gives "0" whatever the suffix.
            String eventId = resultCode != 0 ? eventPrefix + (TextUtils.isEmpty(suffix) ? "001" : suffix) : "0";
            if (errorInfo != null) {
                HianalyticsUtil.setSessionId(sceneInfo, errorInfo.getSessionId());
            }
            // The int errorCode is reported as the result code, errorDescription as the error-code
            // string and description as the description; sceneInfo is used as given.
            HianalyticsUtil.reportScene(sceneInfo, eventId, errorCode, errorDescription, description, null);
        }
    }

    public void reportOrderResult(int resultCode, int resultType, OrderHandleResultInfo orderHandleResultInfo) {
        // With a null prefix only the task is posted, and resultCode doubles as the internal code.
        handleResultInternal(resultCode, resultType, resultCode, orderHandleResultInfo, null, null, null, null, null, null);
    }

    public void reportResult(int resultCode, int resultType) {
        // No order info or ErrorInfo reaches the callback, and nothing is reported.
        handleResultInternal(resultCode, resultType, resultCode, null, null, null, null, null, null, null);
    }

    public class Task implements Runnable {
        public ErrorInfo errorInfo;
        public int internalCode;
        public OrderHandleResultInfo orderInfo;
        public int resultCode;
        public int resultType;

        public Task(int resultCode, int resultType, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo, int internalCode) {
            this.resultCode = resultCode;
            this.resultType = resultType;
            this.orderInfo = orderHandleResultInfo;
            this.errorInfo = errorInfo;
            this.internalCode = internalCode;
        }

        @Override
        public void run() {
            LogC.info(QueryAndHandleUnfinishedOrderResultHandler.TAG, "QueryAndHandleUnfinishedOrderResultHandler, resultCode = " + this.resultCode + ", resultType=" + this.resultType);
            // With a null callback the result is only logged.
            if (QueryAndHandleUnfinishedOrderResultHandler.this.callback != null) {
                QueryAndHandleUnfinishedOrderResultHandler.this.callback.onUnfinishedOrderHandled(this.resultCode, this.resultType, this.internalCode, this.orderInfo, this.errorInfo);
            }
        }
    }
}
