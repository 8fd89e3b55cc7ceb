/*
 * Builds a metro-entry confirmation report and parses the server's reply; the command name is
 * supplied at construction rather than fixed. prepareRequestStr makes a header via
 * JSONHelper.createHeaderStr and fills the body in createDataStr. Unlike the tasks that use
 * JSONHelper.createRequestStr, it returns the body's JSON text directly after passing it to
 * getSignature. reportRequestMessage only feeds a log line. readSuccessResponse and
 * readErrorResponse each build a ServerAccessBaseResponse and log the outcome with the command
 * name; errors are also reported through BaseHianalyticsUtil.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.reporthci.ReportMetroInConfirmRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportMetroInConfirmTask extends HttpConnTask<ServerAccessBaseResponse, ReportMetroInConfirmRequest> {
    public static final String logTag = ReportMetroInConfirmTask.class.getSimpleName();
    /**
     * Command name written into the request header and into every log and analytics line; it is
     * fixed for the life of the task.
     */
    public final String commander;

    public ReportMetroInConfirmTask(Context context, String serverUrl, String commander) {
        super(context, serverUrl);
        this.commander = commander;
    }

    /**
     * Builds a log-only object holding just the source transaction ID. It returns null if the put
     * fails, and that null then shows as "null" in the log text.
     */
    private JSONObject reportRequestMessage(CardServerBaseRequest request) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("srcTransactionID", request.getSrcTransactionID());
            return dataObject;
        } catch (JSONException e) {
            LogTransUtil.logError(logTag, "ReportMetroInConfirmTask reportRequestMessage, JSONException");
            return null;
        }
    }

    public final JSONObject createDataStr(JSONObject jsonObject, ReportMetroInConfirmRequest request) {
        // The header and all five request strings must be present and non-empty. If any is
        // missing, the result is null, which makes prepareRequestStr return null.
        if (jsonObject == null || request == null || StringUtil.isAnyEmpty(true, request.getEnterStatus(), request.getEnterTime(), request.getLogicCardNo(), request.getExitTime(), request.getIssuerId())) {
            LogTransUtil.logError(logTag, "ReportMetroInConfirmRequest createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("header", jsonObject);
            dataObject.put("enterStatus", request.getEnterStatus());
            dataObject.put("enterTime", request.getEnterTime());
            dataObject.put("logicCardNo", request.getLogicCardNo());
            // The exit time value is sent under the "bizId" key.
            dataObject.put("bizId", request.getExitTime());
            dataObject.put("issuerId", request.getIssuerId());
            return dataObject;
        } catch (JSONException e) {
            LogTransUtil.logError(logTag, "ReportMetroInConfirmTask createDataStr, JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(ReportMetroInConfirmRequest request) {
        if (request == null) {
            // A null request yields null rather than an empty string.
            return null;
        }
        JSONObject commandObject = JSONHelper.createHeaderStr(request.getSrcTransactionID(), this.commander, request.getIsNeedServiceTokenAuth());
        JSONObject createObject = createDataStr(commandObject, request);
        // Built before the null check on createObject, so the log line is written even when the
        // body could not be built.
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        // The request log is written only when isDebugBuild() returns false; the same condition
        // guards the response logs below.
        if (!isDebugBuild()) {
            LogTransUtil.logWarn(logTag, "ReportMetroInConfirmRequest prepareRequestStr, commander= " + this.commander + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        if (createObject == null) {
            return null;
        }
        getSignature(createObject.toString());
        return createObject.toString();
    }

    @Override
    public ServerAccessBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        ServerAccessBaseResponse response = new ServerAccessBaseResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogTransUtil.logWarn(logTag, "ReportMetroInConfirmTask readErrorResponse, commander= " + this.commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ReportMetroInConfirmTask readErrorResponse, commander= " + this.commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public ServerAccessBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        ServerAccessBaseResponse response = new ServerAccessBaseResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        setErrorInfo(dataObject, response);
        getSrcTranId(response, dataObject);
        // A malformed "errorInfo" object replaces the return code with -99, but parsing still goes
        // on to the transaction ID step.
        if (dataObject != null && dataObject.has("errorInfo")) {
            try {
                response.setErrorInfo(ErrorInfo.fromJson(dataObject.getJSONObject("errorInfo")));
            } catch (JSONException e) {
                LogTransUtil.logError(logTag, "ReportMetroInConfirmTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // The transaction ID is read only when the server reported 0, and a JSONException there
        // also sets -99. The log below prints the returnCode parameter, not the response field
        // that may now hold -99.
        if (returnCode == 0 && dataObject != null) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
            } catch (JSONException e2) {
                LogTransUtil.logError(logTag, "ReportMetroInConfirmTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogTransUtil.logWarn(logTag, "ReportMetroInConfirmTask readSuccessResponse, commander= " + this.commander + " returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        return response;
    }
}
