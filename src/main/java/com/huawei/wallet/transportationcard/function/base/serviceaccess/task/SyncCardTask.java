/*
 * Builds and parses the "sync.card" server exchange for a transit card applet, as a subclass of
 * HttpConnTask. prepareRequestStr validates the request and uses createDataStr to wrap a
 * JSONHelper header with card and device fields, then hands the result to
 * JSONHelper.createRequestStr. reportRequestMessage builds a copy of the request for logging only.
 * readSuccessResponse and readErrorResponse turn a reply or a failure into a
 * ServerSyncCardResponse. During parsing, JSON failures are caught and set returnCode to -99
 * instead of throwing.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerSyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerSyncCardResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncCardTask extends HttpConnTask<ServerSyncCardResponse, ServerSyncCardRequest> {
    public static final String LOG_TAG = "SyncCardTask";
    public static final String SYNC_CARD_COMMANDER = "sync.card";
    /**
     * parseSrcTransactionId and readSuccessResponse append key=value fragments here, adding to
     * whatever earlier calls on the same task left, and readSuccessResponse prints the whole text.
     */
    public StringBuilder transactionLog = new StringBuilder();

    public SyncCardTask(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Returns the request body's data object with the given header under "header", or null when
     * the header is null or a put fails. The request is not null-checked here, so callers must
     * pass one; prepareRequestStr does so after its validation.
     */
    public final JSONObject createDataStr(JSONObject jsonObject, ServerSyncCardRequest request) {
        if (jsonObject == null) {
            LogC.e(LOG_TAG, "SyncCardTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", jsonObject);
            dataObject.put("issuerId", request.getIssuerId());
            dataObject.put("appletAid", request.getAppletAid());
            dataObject.put("cplc", request.getCplc());
            dataObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
            dataObject.put("deviceModel", request.getDeviceModel());
            // Optional fields are added only when non-empty, so the server sees the key absent
            // rather than empty; the card id goes under "logicCardNo" and syncData under
            // "ssdCounter".
            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                dataObject.put("partnerId", request.getPartnerId());
            }
            if (!StringUtil.isEmpty(request.getCardId(), true)) {
                dataObject.put("logicCardNo", request.getCardId());
            }
            if (!StringUtil.isEmpty(request.getSyncData(), true)) {
                dataObject.put("ssdCounter", request.getSyncData());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "SyncCardTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * If the reply has no header key, this step is skipped silently. If the header lacks
     * srcTranID, getString throws, and the response's returnCode becomes -99.
     */
    public final void parseSrcTransactionId(ServerSyncCardResponse response, JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("header")) {
                JSONObject headerJsonObject = jsonObject.getJSONObject("header");
                if (headerJsonObject != null) {
                    String srcTranId = headerJsonObject.getString("srcTranID");
                    response.setSrcTranID(srcTranId);
                    this.transactionLog.append("srcTranId=").append(srcTranId);
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "SyncCardTask getSrcTransationId, JSONException");
            response.returnCode = -99;
        }
    }

    @Override
    public String prepareRequestStr(ServerSyncCardRequest request) {
        // Issuer id, applet AID, CPLC, device model and chip manufacturer must all be non-empty,
        // or null is returned and no request is built. A null request returns null without any
        // report, while an incomplete one first sends its five values to analytics as event
        // "syncCard".
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.e(LOG_TAG, "SyncCardTask prepareRequestStr, invalid param");
            if (request != null) {
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("issuer_id", request.getIssuerId());
                reportMap.put("cplc", request.getCplc());
                reportMap.put("applet_id", request.getAppletAid());
                reportMap.put("device_model", request.getDeviceModel());
                reportMap.put("SeChipManuFacturer", request.getSeChipManuFacturer());
                WalletHiAnalytics.reportEvent(0, "syncCard", reportMap);
            }
            return null;
        }
        JSONObject header = JSONHelper.createHeader(request.getSrcTransactionID(), "sync.card", request.getIsNeedServiceTokenAuth());
        JSONObject data = createDataStr(header, request);
        // This logging copy leaves out the CPLC, partner id and card number that createDataStr
        // sends.
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(LOG_TAG, "SyncCardTask prepareRequestStr, commander= " + "sync.card" + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerSyncCardResponse readErrorResponse(int errCode, String errMsg) {
        // Wraps a failure into a response holding only the given code and message; it is logged
        // and also sent to the analytics log.
        ServerSyncCardResponse errResponse = new ServerSyncCardResponse();
        errResponse.returnCode = errCode;
        errResponse.setResultDesc(errMsg);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(LOG_TAG, "SyncCardTask readErrorResponse, commander= sync.card errorCode= " + errCode + " errorMessage= " + errMsg);
        }
        BaseHianalyticsUtil.reportLog("SyncCardTask readErrorResponse, commander= sync.card errorCode= " + errCode + " errorMessage= " + errMsg);
        return errResponse;
    }

    @Override
    public ServerSyncCardResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject msgJson) {
        ServerSyncCardResponse response = new ServerSyncCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(msgJson, response);
        parseSrcTransactionId(response, msgJson);
        JSONArray apduListArray;
        if (msgJson != null && msgJson.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.fromJson(msgJson.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(LOG_TAG, "SyncCardTask errorInfo readSuccessResponse, JSONException");
                // If errorInfo is not a JSON object, the response gets null error info and code
                // -99. The returnCode == 0 check below tests the parameter, though, so transaction
                // fields are still parsed.
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            this.transactionLog.append(" setErrorInfo=").append(errorInfo);
        }
        // Transaction id, next step and APDUs are read only for returnCode 0; other codes yield
        // just code, description, error info and srcTranID.
        if (returnCode == 0 && msgJson != null) {
            try {
                if (msgJson.has("transactionId")) {
                    response.setTransactionId(JSONHelper.getStringValue(msgJson, "transactionId"));
                    this.transactionLog.append(" transactionId=").append(JSONHelper.getStringValue(msgJson, "transactionId"));
                }
                if (msgJson.has("nextStep")) {
                    response.setNextStep(JSONHelper.getStringValue(msgJson, "nextStep"));
                    this.transactionLog.append(" nextStep=").append(JSONHelper.getStringValue(msgJson, "nextStep"));
                }
                List<ServerAccessAPDU> apduList = null;
                if (msgJson.has("apduList")) {
                    apduListArray = msgJson.getJSONArray("apduList");
                } else {
                    apduListArray = null;
                }
                // If apduList is absent, the response's list stays unset, while an empty array
                // sets an empty list. Entries that ServerAccessAPDU.fromJson returns as null are
                // dropped: three entries with the second yielding null give a list of two.
                if (apduListArray != null) {
                    apduList = new ArrayList<>();
                    int apduNum = apduListArray.length();
                    for (int i = 0; i < apduNum; i++) {
                        ServerAccessAPDU apdu = ServerAccessAPDU.fromJson(apduListArray.getJSONObject(i));
                        if (apdu != null) {
                            apduList.add(apdu);
                        }
                    }
                    response.setApduList(apduList);
                }
            } catch (JSONException e2) {
                LogC.e(LOG_TAG, "SyncCardTask readSuccessResponse, JSONException");
                // Fields set before the failure, such as the transaction id, are kept. The APDU
                // list is set only after the whole loop, so a failing entry leaves it unset.
                response.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(LOG_TAG, "SyncCardTask readSuccessResponse, commander= sync.card returnCode= " + returnCode + " dataObject: " + this.transactionLog.toString());
        }
        return response;
    }

    /**
     * Returns null if a put fails, and ssdCounter appears only when syncData is non-empty.
     */
    public final JSONObject reportRequestMessage(ServerSyncCardRequest request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("srcTransactionID", request.getSrcTransactionID());
            jsonObject.put("issuerId", request.getIssuerId());
            jsonObject.put("appletAid", request.getAppletAid());
            jsonObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
            jsonObject.put("deviceModel", request.getDeviceModel());
            if (!StringUtil.isEmpty(request.getSyncData(), true)) {
                jsonObject.put("ssdCounter", request.getSyncData());
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "SyncCardTask reportRequestMessage, JSONException");
            jsonObject = null;
        }
        return jsonObject;
    }
}
