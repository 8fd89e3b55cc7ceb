/*
 * Sends the "recharge" server command for a card and turns the reply into a
 * ServerAccessRechargeResponse. prepareRequestStr checks ten request fields, saves the order
 * number in orderId and packs a header plus the recharge body into the request string. The reply
 * then goes to readErrorResponse, which keeps the code and text, or to readSuccessResponse, which
 * reads the transaction id, an optional retry interval, the next-step value and the APDU list.
 * When that reply also parses cleanly, readSuccessResponse deletes the stored recharge failure for
 * orderId. Because orderId is set only by prepareRequestStr, the request must be prepared on the
 * same task before its reply is read.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessRechargeRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessRechargeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRechargeTask extends HttpConnTask<ServerAccessRechargeResponse, ServerAccessRechargeRequest> {
    private static final String TAG = ServerAccessRechargeTask.class.getSimpleName();
    /**
     * Order number of the last valid request prepared on this task; it stays null if no request
     * passed validation, and that null is then what the failure-record deletion receives.
     */
    private String orderId;
    /**
     * Holds parsed reply fields for the debug log only; it belongs to the task, so text from every
     * reply read on it accumulates.
     */
    private StringBuilder responseLog = new StringBuilder();

    protected Object onErrorResponse(int returnCode, String desc) {
        return readErrorResponse(returnCode, desc);
    }

    protected Object onSuccessResponse(int returnCode, String desc, JSONObject dataObject) {
        return readSuccessResponse(returnCode, desc, dataObject);
    }

    /**
     * A request of any other type throws ClassCastException here.
     */
    protected String buildRequestString(Object request) {
        ServerAccessRechargeRequest serverAccessPayRequest = (ServerAccessRechargeRequest) request;
        return prepareRequestStr(serverAccessPayRequest);
    }

    public ServerAccessRechargeTask(Context context, String urlRoute) {
        super(context, urlRoute);
    }

    public String prepareRequestStr(ServerAccessRechargeRequest request) {
        // All ten fields must be non-empty; merchant id, RSA key index, source transaction id and
        // the service-token flag are not checked.
        if (request == null || StringUtil.isEmpty(request.getIssuerId(), true) || StringUtil.isEmpty(request.getAppletAid(), true) || StringUtil.isEmpty(request.getOrderType(), true) || StringUtil.isEmpty(request.getOrderNo(), true) || StringUtil.isEmpty(request.getAmount(), true) || StringUtil.isEmpty(request.getCurrency(), true) || StringUtil.isEmpty(request.getPaymentType(), true) || StringUtil.isEmpty(request.getCplc(), true) || StringUtil.isEmpty(request.getDeviceModel(), true) || StringUtil.isEmpty(request.getSeChipManuFacturer(), true)) {
            LogC.e(TAG, "ServerAccessRechargeTask prepareRequestStr, invalid param");
            // A non-null but incomplete request still reports a Recharge analytics event with six
            // identifying fields before null is returned.
            if (request != null) {
                final LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("issuer_id", request.getIssuerId());
                map.put("cplc", request.getCplc());
                map.put("applet_id", request.getAppletAid());
                map.put("order_id", request.getOrderNo());
                map.put("device_model", request.getDeviceModel());
                map.put("SeChipManuFacturer", request.getSeChipManuFacturer());
                WalletHiAnalytics.reportEvent(0, "Recharge", map);
            }
            return null;
        }
        // Saved only after validation, so a rejected request leaves the previous order number in
        // place.
        this.orderId = request.getOrderNo();
        // The header carries the source transaction id, the command "recharge" and the token-auth
        // flag; the body built from it and the request is packed with the merchant id and RSA key
        // index.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), ServerAccessRechargeDataJson.createDataJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "recharge", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Keeps the server's code and text unchanged; the summary goes to the analytics log in every
     * build and to the console only in debug builds.
     */
    public ServerAccessRechargeResponse readErrorResponse(int errCode, String desc) {
        ServerAccessRechargeResponse response = new ServerAccessRechargeResponse();
        response.returnCode = errCode;
        response.setResultDesc(desc);
        if (isDebugBuild()) {
            LogC.i(TAG, "ServerAccessRechargeTask readErrorResponse, commander= recharge errorCode= " + errCode + " errorMessage= " + desc);
        }
        BaseHianalyticsUtil.reportLog("ServerAccessRechargeTask readErrorResponse, commander= recharge errorCode= " + errCode + " errorMessage= " + desc);
        return response;
    }

    /**
     * The returnCode argument, not response.returnCode, decides whether the payload is read.
     * Example: returnCode 0 with a malformed errorInfo sets -99, yet the transaction id, nextStep
     * and APDUs are still parsed; the failure record is kept because the final check sees -99.
     */
    public ServerAccessRechargeResponse readSuccessResponse(int returnCode, String desc, JSONObject dataObject) {
        ServerAccessRechargeResponse response = new ServerAccessRechargeResponse();
        response.returnCode = returnCode;
        response.setResultDesc(desc);
        parseCommonResponse(dataObject, response);
        readSrcTranId(response, dataObject);
        JSONArray apdulist = null;
        // errorInfo is read for any return code; if it fails to parse, null is stored and the
        // result is marked -99.
        if (!(dataObject == null || !dataObject.has("errorInfo"))) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.buildFromJson(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, "ServerAccessRechargeTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            this.responseLog.append(" setErrorInfo=").append(errorInfo);
        }
        if (returnCode == 0) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                this.responseLog.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                // Only a positive interval is copied, so 0 or a negative value leaves the
                // response's default.
                int invokeIntervalTime = JSONHelper.getIntValue(dataObject, "invokeIntervalTime");
                if (invokeIntervalTime > 0) {
                    this.responseLog.append(" invokeIntervalTime=").append(invokeIntervalTime);
                    response.setInvokeIntervalTime(invokeIntervalTime);
                }
                if (!(dataObject == null || !dataObject.has("apduList"))) {
                    apdulist = dataObject.getJSONArray("apduList");
                }
                if (!(dataObject == null || !dataObject.has("nextStep"))) {
                    // The server's nextStep value is stored as the recharge order number.
                    response.setRechargeOrderNo(JSONHelper.getStringValue(dataObject, "nextStep"));
                    this.responseLog.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                // Entries for which buildFromJson returns null are dropped and the rest keep their
                // order: three entries with a null middle one give a list of two. An entry that is
                // not a JSON object throws, leaving the list unset and the result -99.
                if (apdulist != null) {
                    List<ServerAccessAPDU> apduList = new ArrayList<>();
                    int length = apdulist.length();
                    for (int i = 0; i < length; i++) {
                        ServerAccessAPDU apdu = ServerAccessAPDU.buildFromJson(apdulist.getJSONObject(i));
                        if (apdu != null) {
                            apduList.add(apdu);
                        }
                    }
                    response.setApduList(apduList);
                    this.responseLog.append(" apduList=").append(apduList);
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "ServerAccessRechargeTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // Only a reply that also parsed without error clears the order's stored recharge failure
        // (as ServerAccessBuyProductTask does). Any -99 above keeps it.
        if (response.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.mContext).deleteTrafficCardRechargeFail(this.orderId);
        }
        if (isDebugBuild()) {
            LogC.i(TAG, "ServerAccessRechargeTask readSuccessResponse, commander= recharge returnCode= " + returnCode + " returnDesc= " + desc + " dataObject: " + this.responseLog.toString());
        }
        return response;
    }

    /** Reads the fields any server answer may carry (see CardServerBaseResponse.parseAndFillData). */
    private void parseCommonResponse(JSONObject dataObject, ServerAccessRechargeResponse response) {
        response.parseAndFillData(dataObject, 0);
    }

    /**
     * A header without srcTranID makes getString throw, which marks the result -99 and leaves
     * srcTranId unset; a reply with no header leaves the return code alone.
     */
    private void readSrcTranId(ServerAccessRechargeResponse response, JSONObject dataObject) {
        try {
            if (dataObject != null && dataObject.has("header")) {
                JSONObject header = dataObject.getJSONObject("header");
                if (header != null) {
                    String srcTranId = header.getString("srcTranID");
                    response.setSrcTranId(srcTranId);
                    this.responseLog.append("srcTranId=").append(srcTranId);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "ServerAccessRechargeTask getSrcTransationId, JSONException");
            response.returnCode = -99;
        }
    }
}
