/*
 * Builds and parses the "activated" command. It sends the SE chip details (issuer, applet AID,
 * CPLC, device model, chip maker) and reads back a transaction ID, an optional next step and a
 * list of APDUs. prepareRequestStr validates the request and reports an analytics event when it is
 * incomplete. Otherwise it chains JSONHelper.createHeaderStr, createDataStr and
 * JSONHelper.createRequestStr. readSuccessResponse fills the response through readSrcTranId and
 * its own parsing, collecting each value into the shared dataLog buffer, which it logs at the end.
 * Any JSONException while reading sets the response code to -99.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessActivatedResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessActivatedTask extends HttpConnTask<ServerAccessActivatedResponse, ServerAccessActivatedRequest> {
    public static final String commandName = "activated";
    public static final String logTag = ServerAccessActivatedTask.class.getSimpleName();
    /**
     * Shared by readSrcTranId and readSuccessResponse to gather parsed values into a single log
     * line. It is an instance field, so its content lasts as long as the task object.
     */
    public StringBuilder dataLog = new StringBuilder();

    public ServerAccessActivatedTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessActivatedRequest request) {
        // All five SE and device fields must be non-empty before anything is built.
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.error(logTag, "ServerAccessActivatedTask prepareRequestStr, invalid param");
            if (request != null) {
                // A LinkedHashMap keeps the keys in insertion order. The event carries the raw
                // values, empty or null ones included, so the missing field can be seen in the
                // report.
                LinkedHashMap<String, String> mapData = new LinkedHashMap<>();
                mapData.put("issuer_id", request.getIssuerId());
                mapData.put("cplc", request.getCplc());
                mapData.put("applet_id", request.getAppletAid());
                mapData.put("device_model", request.getDeviceModel());
                mapData.put("SeChipManuFacturer", request.getSeChipManuFacturer());
                WalletHiAnalytics.reportEvent(0, commandName, mapData);
            }
            return null;
        }
        // The header command literal matches commandName.
        JSONObject commandObject = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "activated", request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(commandObject, request);
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessActivatedTask prepareRequestStr, commander= activated reportRequestMessageJson= " + reportRequestMessageJson);
        }
        // dataObject is null if createDataStr failed, and it is passed on as is.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public ServerAccessActivatedResponse readErrorResponse(int errorCode, String errorMessage) {
        ServerAccessActivatedResponse response = new ServerAccessActivatedResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessActivatedTask readErrorResponse, commander= activated errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ServerAccessActivatedTask readErrorResponse, commander= activated errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public ServerAccessActivatedResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        ServerAccessActivatedResponse serverAccessActivatedResponse = new ServerAccessActivatedResponse();
        serverAccessActivatedResponse.returnCode = returnCode;
        serverAccessActivatedResponse.setResultDesc(returnDesc);
        // readSrcTranId runs before the error-info step, so the source transaction ID lands first
        // in dataLog, ahead of the error info and transaction fields.
        setErrorInfo(dataObject, serverAccessActivatedResponse);
        JSONArray apduListJsonArray = null;
        readSrcTranId(serverAccessActivatedResponse, dataObject);
        if (dataObject != null && dataObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.fromJson(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessActivatedTask readSuccessResponse, JSONException");
                // After a bad "errorInfo", errorInfo stays null and is still set on the response,
                // so callers get null instead of a partial object.
                serverAccessActivatedResponse.returnCode = -99;
            }
            serverAccessActivatedResponse.setErrorInfo(errorInfo);
            this.dataLog.append(" setErrorInfo=").append(errorInfo);
        }
        // The transaction ID, next step and APDUs are read only when the server reported 0 and
        // data is present.
        if (returnCode == 0 && dataObject != null) {
            try {
                serverAccessActivatedResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                this.dataLog.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                if (dataObject.has("apduList")) {
                    apduListJsonArray = dataObject.getJSONArray("apduList");
                }
                if (dataObject.has("nextStep")) {
                    serverAccessActivatedResponse.setNextStep(JSONHelper.getStringValue(dataObject, "nextStep"));
                    this.dataLog.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                // Entries for which ServerAccessAPDU.fromJson returns null are skipped: three
                // entries with a null second one give a list of two. A JSONException mid-loop
                // skips setApduList entirely.
                if (apduListJsonArray != null) {
                    List<ServerAccessAPDU> apduList = new ArrayList<>();
                    int apduCount = apduListJsonArray.length();
                    for (int i = 0; i < apduCount; i++) {
                        ServerAccessAPDU apdu = ServerAccessAPDU.fromJson(apduListJsonArray.getJSONObject(i));
                        if (apdu != null) {
                            apduList.add(apdu);
                        }
                    }
                    serverAccessActivatedResponse.setApduList(apduList);
                }
            } catch (JSONException e2) {
                LogC.error(logTag, "ServerAccessActivatedTask readSuccessResponse, JSONException");
                // This -99 overrides any code set by earlier steps, and the fields after the
                // failing read in this block stay unset.
                serverAccessActivatedResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessActivatedTask readSuccessResponse, commander= activated returnCode= " + returnCode + " dataObject: " + this.dataLog.toString());
        }
        return serverAccessActivatedResponse;
    }

    /**
     * Puts the header and device fields into the body, adding partnerId only when it is non-blank.
     * A null header or a failed put returns null.
     */
    public final JSONObject createDataStr(JSONObject jsonObject, ServerAccessActivatedRequest request) {
        if (jsonObject == null) {
            LogC.error(logTag, "ServerAccessActivatedTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", jsonObject);
            dataObject.put("issuerid", request.getIssuerId());
            dataObject.put("appletAid", request.getAppletAid());
            dataObject.put("cplc", request.getCplc());
            dataObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
            dataObject.put("deviceModel", request.getDeviceModel());
            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                dataObject.put("partnerId", request.getPartnerId());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessActivatedTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Holds the same fields as the body minus the header and CPLC, plus the source transaction ID,
     * and is used only in the request log line.
     */
    public final JSONObject reportRequestMessage(ServerAccessActivatedRequest request) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("srcTransactionID", request.getSrcTransactionID());
            dataObject.put("issuerid", request.getIssuerId());
            dataObject.put("appletAid", request.getAppletAid());
            dataObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
            dataObject.put("deviceModel", request.getDeviceModel());
            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                dataObject.put("partnerId", request.getPartnerId());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessActivatedTask reportRequestMessage, JSONException");
            return null;
        }
    }

    public final void readSrcTranId(ServerAccessActivatedResponse response, JSONObject dataObject) {
        try {
            if (dataObject != null && dataObject.has("header")) {
                JSONObject dataHeader = dataObject.getJSONObject("header");
                if (dataHeader != null) {
                    // getString throws when "srcTranID" is missing. That is caught below and sets
                    // -99 rather than just leaving the ID unset.
                    String srcTranId = dataHeader.getString("srcTranID");
                    response.setSrcTranID(srcTranId);
                    this.dataLog.append("srcTranId=").append(srcTranId);
                }
            }
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessActivatedTask getSrcTransationId, JSONException");
            response.returnCode = -99;
        }
    }
}
