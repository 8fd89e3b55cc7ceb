/*
 * Prepares and parses an HTTP call that applies for asynchronous deletion of a card. The command
 * name comes from the constructor's path. prepareRequestStr builds a header with a 5000L timeout
 * argument and a body holding cplc, aid, an optional logicCardNo and scene. readSuccessResponse
 * and readErrorResponse turn the result into a ServerAccessBaseResponse. Errors are logged, and
 * they are also sent to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.AsyncApplyDeleteCardRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAsyncDeleteCardTask extends HttpConnTask<ServerAccessBaseResponse, AsyncApplyDeleteCardRequest> {
    public static final String TAG = ApplyAsyncDeleteCardTask.class.getSimpleName();
    /**
     * Holds the path given to the constructor. It is used as the header command and in every log
     * and analytics message.
     */
    public final String commander;

    public ApplyAsyncDeleteCardTask(Context context, String cardServerUrl, String path) {
        super(context, cardServerUrl);
        this.commander = path;
    }

    @Override
    public String prepareRequestStr(AsyncApplyDeleteCardRequest transRequest) {
        // A null request produces no body, so null is returned instead of a request string.
        if (transRequest == null) {
            return null;
        }
        // The header carries the request's transaction ID, the commander and the auth flag. 5000L
        // is passed as the header timeout argument.
        JSONObject reqHeader = JSONHelper.createHeaderObjectWithTimeout(transRequest.getSrcTransactionID(), this.commander, true, transRequest.getIsNeedServiceTokenAuth(), 5000L);
        JSONObject content = createDataStr(reqHeader, transRequest);
        // Builds a log-only JSON holding just srcTransactionID. It becomes null if building it
        // fails, and the log then shows null.
        JSONObject reportRequestMessageJson = buildReportRequestMessage(transRequest);
        // The request is logged only when isDebugBuild() returns false.
        if (!isDebugBuild()) {
            LogTransUtil.info(TAG, "AsyncApplyDeleteCardRequest prepareRequestStr, commander= " + this.commander + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        // content is null when createDataStr rejected the input, for example an empty cplc or aid.
        // getSignature is called on the same string that is returned.
        if (content != null) {
            getSignature(content.toString());
            return content.toString();
        }
        return null;
    }

    private JSONObject buildReportRequestMessage(CardServerBaseRequest cardServerBaseRequest) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("srcTransactionID", cardServerBaseRequest.getSrcTransactionID());
            return jsonObject;
        } catch (JSONException e) {
            LogTransUtil.error(TAG, "ApplyAsyncDeleteCardTask reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Needs a header, a request and non-empty cplc and aid, otherwise it returns null. logicCardNo
     * is written only when it is non-empty. A JSONException also yields null.
     */
    public final JSONObject createDataStr(JSONObject reqHeader, AsyncApplyDeleteCardRequest transRequest) {
        if (reqHeader == null || transRequest == null || StringUtil.isAnyEmpty(true, transRequest.getCplc(), transRequest.getAid())) {
            LogTransUtil.error(TAG, "ApplyAsyncDeleteCardTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject content = new JSONObject();
            content.put("header", reqHeader);
            content.put("cplc", transRequest.getCplc());
            if (!TextUtils.isEmpty(transRequest.getLogicCardNo())) {
                content.put("logicCardNo", transRequest.getLogicCardNo());
            }
            content.put("aid", transRequest.getAid());
            content.put("scene", transRequest.getScene());
            return content;
        } catch (JSONException e) {
            LogTransUtil.error(TAG, "ApplyAsyncDeleteCardTask createDataStr, JSONException");
            return null;
        }
    }

    @Override
    public ServerAccessBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        ServerAccessBaseResponse transResponse = new ServerAccessBaseResponse();
        transResponse.returnCode = errorCode;
        transResponse.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogTransUtil.info(TAG, "ApplyAsyncDeleteCardTask readErrorResponse, commander= " + this.commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportErrorMessage("ApplyAsyncDeleteCardTask readErrorResponse, commander= " + this.commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return transResponse;
    }

    @Override
    public ServerAccessBaseResponse readSuccessResponse(int errorCode, String errorMessage, JSONObject resObj) {
        ServerAccessBaseResponse transResponse = new ServerAccessBaseResponse();
        transResponse.returnCode = errorCode;
        transResponse.setResultDesc(errorMessage);
        setErrorInfo(resObj, transResponse);
        getSrcTranId(transResponse, resObj);
        if (resObj != null && resObj.has("errorInfo")) {
            try {
                transResponse.setErrorInfo(ErrorInfo.fromJson(resObj.getJSONObject("errorInfo")));
            } catch (JSONException e) {
                LogTransUtil.error(TAG, "ApplyAsyncDeleteCardTask readSuccessResponse, JSONException");
                transResponse.returnCode = -99;
            }
        }
        // The transaction ID is read only on errorCode 0. For example, {"transactionid":"T1"} with
        // code 0 sets transactionId to "T1".
        if (errorCode == 0 && resObj != null) {
            try {
                transResponse.setTransactionId(JSONHelper.getStringValue(resObj, "transactionid"));
            } catch (JSONException e2) {
                LogTransUtil.error(TAG, "ApplyAsyncDeleteCardTask readSuccessResponse, JSONException");
                transResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogTransUtil.info(TAG, "ApplyAsyncDeleteCardTask readSuccessResponse, commander= " + this.commander + " returnCode= " + errorCode + " returnDesc= " + errorMessage);
        }
        return transResponse;
    }
}
