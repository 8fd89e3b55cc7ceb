/*
 * Sends the "cardmove.in" server command and turns the reply into a
 * ServerAccessTransferInResponse. prepareRequestStr checks six required fields, then
 * createDataObject places them and every non-empty optional field beside the header, and
 * JSONHelper packs that body into the request string. The reply goes to readErrorResponse, which
 * keeps the code and text, or to readSuccessResponse, which picks out the source transaction id,
 * transaction id, next-step value and APDU list. Unlike the recharge task it keeps no state
 * between calls, and each reply is read with its own log buffer.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessTransferInRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessTransferInResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request fields, so nothing saved while preparing is needed when the reply is read.
 */
class ServerAccessTransferInTask extends HttpConnTask<ServerAccessTransferInResponse, ServerAccessTransferInRequest> {
    private static final String TAG = ServerAccessTransferInTask.class.getSimpleName();

    protected Object onSuccessResponse(int returnCode, String desc, JSONObject dataObject) {
        return readSuccessResponse(returnCode, desc, dataObject);
    }

    protected Object onErrorResponse(int returnCode, String desc) {
        return readErrorResponse(returnCode, desc);
    }

    /**
     * A request of any other type throws ClassCastException here.
     */
    protected String buildRequestString(Object obj) {
        return prepareRequestStr((ServerAccessTransferInRequest) obj);
    }

    public ServerAccessTransferInTask(Context context, String urlRoute) {
        super(context, urlRoute);
    }

    public String prepareRequestStr(ServerAccessTransferInRequest request) {
        // Event id, issuer id, CPLC, applet AID, chip manufacturer and device model must be
        // non-empty. Unlike recharge, the order number is optional, and a rejected request only
        // logs, sending no analytics event.
        if (request == null || StringUtil.isEmpty(request.getEventId(), true) || StringUtil.isEmpty(request.getIssuerId(), true) || StringUtil.isEmpty(request.getCplc(), true) || StringUtil.isEmpty(request.getAppletAid(), true) || StringUtil.isEmpty(request.getSeChipManuFacturer(), true) || StringUtil.isEmpty(request.getDeviceModel(), true)) {
            LogC.e(TAG, "ServerAccessTransferInTask prepareRequestStr, invalid param");
            return null;
        }
        // If createDataObject fails, the null body it returns is what createRequestStr receives.
        JSONObject dataObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "cardmove.in", request.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataObject(dataObject, request), this.mContext);
    }

    private JSONObject createDataObject(JSONObject header, ServerAccessTransferInRequest request) {
        // A null header yields a null body rather than a body without a header.
        if (header == null) {
            LogC.e(TAG, "ServerAccessTransferInTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject serverAccessObject = new JSONObject();
            serverAccessObject.put("header", header);
            serverAccessObject.put("eventid", request.getEventId());
            serverAccessObject.put("issuerid", request.getIssuerId());
            serverAccessObject.put("cplc", request.getCplc());
            serverAccessObject.put("appletAid", request.getAppletAid());
            serverAccessObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
            serverAccessObject.put("deviceModel", request.getDeviceModel());
            // Optional fields are added only when non-empty, so blank or null values are never
            // sent; a request whose only optional value is a phone number gets one key beyond the
            // seven always written.
            if (!StringUtil.isEmpty(request.getOrderNo(), true)) {
                serverAccessObject.put("orderNo", request.getOrderNo());
            }
            if (!StringUtil.isEmpty(request.getImei(), true)) {
                serverAccessObject.put("imei", request.getImei());
            }
            if (!StringUtil.isEmpty(request.getPhoneNumber(), true)) {
                serverAccessObject.put("phoneNumber", request.getPhoneNumber());
            }
            if (!StringUtil.isEmpty(request.getPhoneManufacturer(), true)) {
                serverAccessObject.put("phoneManufacturer", request.getPhoneManufacturer());
            }
            if (!StringUtil.isEmpty(request.getReserved(), true)) {
                serverAccessObject.put("reserved", request.getReserved());
            }
            if (!StringUtil.isEmpty(request.getAppCode(), true)) {
                serverAccessObject.put("appCode", request.getAppCode());
            }
            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                serverAccessObject.put("partnerId", request.getPartnerId());
            }
            return serverAccessObject;
        } catch (JSONException e) {
            LogC.e(TAG, "ServerAccessTransferInTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Same shape as the recharge error path: code and text kept, analytics log in every build,
     * console log only in debug builds.
     */
    public ServerAccessTransferInResponse readErrorResponse(int returnCode, String desc) {
        ServerAccessTransferInResponse response = new ServerAccessTransferInResponse();
        response.returnCode = returnCode;
        response.setResultDesc(desc);
        if (isDebugBuild()) {
            LogC.i(TAG, "ServerAccessTransferInTask readErrorResponse, commander= cardmove.in errorCode= " + returnCode + " errorMessage= " + desc);
        }
        BaseHianalyticsUtil.reportLog("ServerAccessTransferInTask readErrorResponse, commander= cardmove.in errorCode= " + returnCode + " errorMessage= " + desc);
        return response;
    }

    public ServerAccessTransferInResponse readSuccessResponse(int returnCode, String desc, JSONObject dataObject) {
        // A fresh buffer per call keeps text from earlier replies out of this debug line.
        StringBuilder responseLog = new StringBuilder();
        ServerAccessTransferInResponse response = new ServerAccessTransferInResponse();
        response.returnCode = returnCode;
        response.setResultDesc(desc);
        // A header lacking srcTranID throws and sets -99, but the later check uses the returnCode
        // argument, so a reply with code 0 still has its payload parsed.
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject header = dataObject.getJSONObject("header");
                    if (header != null) {
                        String srcTranId = header.getString("srcTranID");
                        response.setSrcTranId(srcTranId);
                        responseLog.append("srcTranId=").append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "ServerAccessTransferInTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // Only a 0 return code is read for payload; any other code returns just the code, text and
        // source transaction id.
        if (returnCode == 0) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                responseLog.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                JSONArray apdulist = null;
                if (dataObject != null && dataObject.has("apduList")) {
                    apdulist = dataObject.getJSONArray("apduList");
                }
                if (dataObject != null && dataObject.has("nextStep")) {
                    // The server's nextStep value is stored as the transfer-in order number.
                    response.setTransferInOrderNo(JSONHelper.getStringValue(dataObject, "nextStep"));
                    responseLog.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                // As in recharge, null APDUs are skipped in order; an entry that is not a JSON
                // object aborts the loop, leaves the list unset and sets -99.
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
                    responseLog.append(" apduList=").append(apduList);
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "ServerAccessTransferInTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        if (isDebugBuild()) {
            LogC.i(TAG, "ServerAccessTransferInTask readSuccessResponse, commander= cardmove.in returnCode= " + returnCode + " returnDesc= " + desc + " dataObject: " + responseLog.toString());
        }
        return response;
    }
}
