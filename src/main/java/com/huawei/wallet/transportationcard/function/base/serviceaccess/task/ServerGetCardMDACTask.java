/*
 * Sends a getCardMDAC request with the card's issuer, applet, CPLC, chip maker and device model,
 * plus optional partner, card number and counter values, and parses the reply into a
 * ServerGetCardMDACResponse. prepareRequestStr validates input, builds the body via createDataJson
 * and a reduced summary via buildReportMessage, then wraps the body with
 * JSONHelper.createRequestStr. readSuccessResponse fills in the transaction ID, APDU commands,
 * decoded card configuration and the MDAC map. Both readSrcTranId and readSuccessResponse append
 * to the shared log builder, which is printed in non-debug builds, and error replies also go to an
 * analytics log.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerGetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerGetCardMDACResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerGetCardMDACTask extends HttpConnTask<ServerGetCardMDACResponse, ServerGetCardMDACRequest> {
    public static final String COMMAND_NAME = "getCardMDAC";
    public static final String TAG = "ServerGetCardMDACTask";
    // Collects response details for the release log line
    public StringBuilder log = new StringBuilder();

    /**
     * Returns null on a null header or a JSONException. Optional fields are added only when
     * StringUtil judges them non-empty, so the server sees the key missing rather than blank.
     * getCardId travels as "logicCardNo" and getMdacData as "ssdCounter".
     */
    public final JSONObject createDataJson(JSONObject requestHeader, ServerGetCardMDACRequest serverGetCardMDACRequest) {
        if (requestHeader == null) {
            LogC.e(TAG, "ServerGetCardMDACTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", requestHeader);
            dataJson.put("issuerId", serverGetCardMDACRequest.getIssuerId());
            dataJson.put("appletAid", serverGetCardMDACRequest.getAppletAid());
            dataJson.put("cplc", serverGetCardMDACRequest.getCplc());
            dataJson.put("seChipManuFacturer", serverGetCardMDACRequest.getSeChipManuFacturer());
            dataJson.put("deviceModel", serverGetCardMDACRequest.getDeviceModel());
            if (!StringUtil.isEmpty(serverGetCardMDACRequest.getPartnerId(), true)) {
                dataJson.put("partnerId", serverGetCardMDACRequest.getPartnerId());
            }
            if (!StringUtil.isEmpty(serverGetCardMDACRequest.getCardId(), true)) {
                dataJson.put("logicCardNo", serverGetCardMDACRequest.getCardId());
            }
            if (!StringUtil.isEmpty(serverGetCardMDACRequest.getMdacData(), true)) {
                dataJson.put("ssdCounter", serverGetCardMDACRequest.getMdacData());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "ServerGetCardMDACTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }

    /**
     * getJSONObject and getString throw rather than return null. A header without "srcTranID"
     * therefore drops into the catch: the code becomes -99 and nothing is appended to log. A
     * missing "header" key leaves the response untouched.
     */
    public final void readSrcTranId(ServerGetCardMDACResponse baseResponse, JSONObject dataObject) {
        try {
            if (dataObject != null) {
                if (dataObject.has("header")) {
                    JSONObject headerObject = dataObject.getJSONObject("header");
                    if (headerObject != null) {
                        String srcTransactionId = headerObject.getString("srcTranID");
                        baseResponse.setSrcTranID(srcTransactionId);
                        this.log.append("srcTranId=").append(srcTransactionId);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "ServerGetCardMDACTask getSrcTransationId, JSONException");
            baseResponse.returnCode = -99;
        }
    }

    @Override
    public String prepareRequestStr(ServerGetCardMDACRequest request) {
        // A null request returns null without any analytics event. A non-null request that fails
        // the check reports its five values, empty or not, under event "getCardMDAC" before
        // returning null. LinkedHashMap keeps the keys in insertion order.
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.e(TAG, "ServerGetCardMDACTask prepareRequestStr, invalid param");
            Map<String, String> eventParam = new LinkedHashMap<>();
            if (request != null) {
                eventParam.put("issuer_id", request.getIssuerId());
                eventParam.put("cplc", request.getCplc());
                eventParam.put("applet_id", request.getAppletAid());
                eventParam.put("device_model", request.getDeviceModel());
                eventParam.put("SeChipManuFacturer", request.getSeChipManuFacturer());
                WalletHiAnalytics.reportEvent(0, "getCardMDAC", eventParam);
            }
            return null;
        }
        JSONObject dataJson = createDataJson(JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND_NAME, request.getIsNeedServiceTokenAuth()), request);
        JSONObject reportRequestMessageJson = buildReportMessage(request);
        // The summary is logged only outside debug builds; if buildReportMessage failed, the
        // message reads "null".
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMDACTask prepareRequestStr, commander= " + COMMAND_NAME + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public ServerGetCardMDACResponse readErrorResponse(int returnCode, String message) {
        ServerGetCardMDACResponse baseResponse = new ServerGetCardMDACResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMDACTask readErrorResponse, commander= " + COMMAND_NAME + " errorCode= " + returnCode + " errorMessage= " + message);
        }
        // Unlike the release log above, this analytics log is sent in every build.
        BaseHianalyticsUtil.reportLog("ServerGetCardMDACTask readErrorResponse, commander= " + COMMAND_NAME + " errorCode= " + returnCode + " errorMessage= " + message);
        return baseResponse;
    }

    @Override
    public ServerGetCardMDACResponse readSuccessResponse(int returnCode, String message, JSONObject dataObject) {
        ServerGetCardMDACResponse baseResponse = new ServerGetCardMDACResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        setErrorInfo(dataObject, baseResponse);
        readSrcTranId(baseResponse, dataObject);
        ErrorInfo errorInfo = null;
        // When the key exists, setErrorInfo is called with the freshly parsed ErrorInfo after the
        // inherited setErrorInfo helper has already run. A JSONException leaves errorInfo null, so
        // null is stored and the code becomes -99.
        if (dataObject != null && dataObject.has("errorInfo")) {
            try {
                errorInfo = ErrorInfo.fromJson(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, "ServerGetCardMDACTask errorInfo readSuccessResponse, JSONException");
                baseResponse.returnCode = -99;
            }
            baseResponse.setErrorInfo(errorInfo);
            this.log.append(" setErrorInfo=").append(errorInfo);
        }
        JSONArray apduList = null;
        // Gated on the returnCode argument, not baseResponse.returnCode. Example: code 0 with a
        // header missing "srcTranID" sets the response code to -99 in readSrcTranId, yet the APDU
        // list and the other data are still read and returned alongside -99.
        if (returnCode == 0) {
            try {
                if (dataObject != null) {
                    if (dataObject.has("transactionId")) {
                        baseResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionId"));
                        this.log.append(" transactionId=").append(JSONHelper.getStringValue(dataObject, "transactionId"));
                    }
                    if (dataObject.has("apduList")) {
                        apduList = dataObject.getJSONArray("apduList");
                    }
                    if (apduList != null) {
                        List<ServerAccessAPDU> cmdApduList = new ArrayList<>();
                        int arrayLen = apduList.length();
                        // Null results from fromJson are skipped, so the stored list can be
                        // shorter than the array; an empty array stores an empty list. An element
                        // that is not an object throws, which skips setApduList and every field
                        // after it and sets -99.
                        for (int i = 0; i < arrayLen; i++) {
                            ServerAccessAPDU apduMsg = ServerAccessAPDU.fromJson(apduList.getJSONObject(i));
                            if (apduMsg != null) {
                                cmdApduList.add(apduMsg);
                            }
                        }
                        baseResponse.setApduList(cmdApduList);
                    }
                    // The decoded bytes are read as UTF-8 and stored as the MDAC session.
                    // "publicMDACMap" below is stored as its raw string as the MDAC token.
                    if (dataObject.has("cardConfig")) {
                        // cardConfig arrives Base64 encoded
                        baseResponse.setMdacSession(new String(Base64Util.decode(JSONHelper.getStringValue(dataObject, "cardConfig"), 2), StandardCharsets.UTF_8));
                    }
                    if (dataObject.has("publicMDACMap")) {
                        baseResponse.setMdacToken(JSONHelper.getStringValue(dataObject, "publicMDACMap"));
                    }
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "ServerGetCardMDACTask readSuccessResponse, JSONException");
                baseResponse.returnCode = -99;
            }
        }
        // At this point log holds, in order, the source transaction ID, any error info and the
        // transaction ID, whichever were found. The logged returnCode is the argument, not a -99
        // the response may now hold.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMDACTask readSuccessResponse, commander= " + COMMAND_NAME + " returnCode= " + returnCode + " dataObject: " + this.log.toString());
        }
        return baseResponse;
    }

    // Request summary for logging; leaves out the cplc and card number
    public final JSONObject buildReportMessage(ServerGetCardMDACRequest request) {
        // request is used without a null check; prepareRequestStr only calls this after
        // validation. partnerId and ssdCounter follow the same non-empty rule as the body. Returns
        // null on JSONException.
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", request.getSrcTransactionID());
            reportJson.put("issuerId", request.getIssuerId());
            reportJson.put("appletAid", request.getAppletAid());
            reportJson.put("seChipManuFacturer", request.getSeChipManuFacturer());
            reportJson.put("deviceModel", request.getDeviceModel());
            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                reportJson.put("partnerId", request.getPartnerId());
            }
            if (!StringUtil.isEmpty(request.getMdacData(), true)) {
                reportJson.put("ssdCounter", request.getMdacData());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "ServerGetCardMDACTask reportRequestMessage, JSONException");
            reportJson = null;
        }
        return reportJson;
    }

    public ServerGetCardMDACTask(Context context, String url) {
        super(context, url);
    }
}
