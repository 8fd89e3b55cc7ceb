/*
 * Turns a BatchAddCardsNoticeRequest into the JSON body for the notice endpoint and wraps the
 * server's replies in BatchAddCardsNoticeResponse objects for BasePassCardTask. prepareRequestStr
 * creates a header from the request's transaction id, the endpoint path and its service-token
 * flag. buildRequestJson then adds the device type, device id, message id and notice body next to
 * that header. A success reply is parsed by the inherited resolveResponse, while an error reply
 * only carries the return code.
 */
package com.huawei.wallet.oobe.domain.batchaddcard;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oobe.domain.batchaddcard.request.BatchAddCardsNoticeRequest;
import com.huawei.wallet.oobe.domain.batchaddcard.response.BatchAddCardsNoticeResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAddCardsNoticeTask extends BasePassCardTask<BatchAddCardsNoticeResponse, BatchAddCardsNoticeRequest> {
    public static final String logTag = "BatchAddCardsNoticeTask";

    public BatchAddCardsNoticeTask(Context context, String url) {
        super(context, url);
    }

    public String getTag() {
        return logTag;
    }

    /**
     * The whole response string is written to the debug log before parsing. Only the fields that
     * the inherited resolveResponse fills are set on the returned object.
     */
    public BatchAddCardsNoticeResponse readSuccessResponse(String responseString) {
        LogC.logDebug(logTag, "readSuccessResponse responseString：" + responseString, false);
        BatchAddCardsNoticeResponse batchAddCardsNoticeResponse = new BatchAddCardsNoticeResponse();
        resolveResponse(batchAddCardsNoticeResponse, responseString);
        return batchAddCardsNoticeResponse;
    }

    /**
     * Nothing is parsed on this path: only returnCode is set, and errorInfo stays null.
     */
    public BatchAddCardsNoticeResponse readErrorResponse(int returnCode) {
        LogC.logInfo(logTag, "readErrorResponse errorCode：" + returnCode, false);
        BatchAddCardsNoticeResponse batchAddCardsNoticeResponse = new BatchAddCardsNoticeResponse();
        batchAddCardsNoticeResponse.returnCode = returnCode;
        return batchAddCardsNoticeResponse;
    }

    /**
     * An empty string is returned when the request is null or when the header cannot be created;
     * otherwise the serialized JSON object is returned.
     */
    public String prepareRequestStr(BatchAddCardsNoticeRequest batchAddCardsNoticeRequest) {
        if (batchAddCardsNoticeRequest == null) {
            LogC.logError(logTag, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject buildRequestJson = buildRequestJson(JSONHelper.createHeaderObject(batchAddCardsNoticeRequest.getSrcTransactionID(), "/api/v1/client/batchAddCardsNotice", batchAddCardsNoticeRequest.getIsNeedServiceTokenAuth()), batchAddCardsNoticeRequest);
        // buildRequestJson yields null only when the header is null. A JSON failure still returns
        // an object.
        if (buildRequestJson == null) {
            LogC.logError(logTag, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return buildRequestJson.toString();
    }

    public int getErrorLogConstant() {
        return 0;
    }

    /**
     * Each put uses org.json semantics, where a null value removes the key. So a request with a
     * null messageId produces a body without "messageId" rather than one holding null. If a put
     * throws, the error is logged and the partly filled object is still returned.
     */
    public final JSONObject buildRequestJson(JSONObject headerObject, BatchAddCardsNoticeRequest batchAddCardsNoticeRequest) {
        if (headerObject == null) {
            LogC.logError(logTag, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            dataObject.put("deviceType", batchAddCardsNoticeRequest.getDeviceType());
            dataObject.put("deviceId", batchAddCardsNoticeRequest.getDeviceId());
            dataObject.put("messageId", batchAddCardsNoticeRequest.getMessageId());
            dataObject.put("noticeBody", batchAddCardsNoticeRequest.getNoticeBody());
        } catch (JSONException e) {
            LogC.logError(logTag, " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) throws JSONException {
    }
}
