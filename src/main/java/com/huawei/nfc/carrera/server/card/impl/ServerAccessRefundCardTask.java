/*
 * Builds and parses the "refund.card" request. prepareRequestStr checks the required card fields
 * and gets a header from JSONHelper. createDataObject then lays out the body, and
 * JSONHelper.createRequestStr wraps it with the merchant ID, RSA key index and context. On the way
 * back, readErrorResponse copies the code and description into a response, logs them and reports
 * them to analytics. readSuccessResponse also fills in error info, transaction ID, retry interval,
 * next step and APDU list. Fields it parses are gathered in a StringBuilder shared across calls on
 * the same instance.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessRefundCardRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessRefundCardResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRefundCardTask extends
        HttpConnTask<ServerAccessRefundCardResponse, ServerAccessRefundCardRequest> {
    private static final String TAG = ServerAccessRefundCardTask.class.getSimpleName();
    /**
     * Collects the fields readSuccessResponse parses, for its info log. Being a field, it keeps
     * text from earlier calls on the same task instance rather than starting empty each time.
     */
    private StringBuilder debugLog = new StringBuilder();

    public ServerAccessRefundCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessRefundCardRequest data) {
        // Every one of these must be non-empty, judged by StringUtil.isEmpty with its second
        // argument true. If any is missing, or data itself is null, no request string is built and
        // null is returned.
        if (data == null || StringUtil.isEmpty(data.getIssuerId(), true)
                || StringUtil.isEmpty(data.getCplc(), true)
                || StringUtil.isEmpty(data.getAppletAid(), true)
                || StringUtil.isEmpty(data.getDeviceModel(), true)
                || StringUtil.isEmpty(data.getSeChipManuFacturer(), true)) {
            LogC.e(TAG, "ServerAccessRefundCardTask prepareRequestStr, invalid param");
            return null;
        }
        // The header carries the source transaction ID, the command name and the service-token
        // flag. A null header makes createDataObject return null, which is still handed to
        // createRequestStr.
        JSONObject header = JSONHelper.createHeaderStr(data.getSrcTransactionID(),
                "refund.card", data.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataObject(header, data);
        return JSONHelper.createRequestStr(data.getMerchantID(), data.getRsaKeyIndex(),
                dataObject, this.mContext);
    }

    /**
     * Returns null if the header is null or any put throws. Otherwise the object holds the header,
     * the five required fields and the app version code. Optional fields are added only when
     * present, so absent ones are left out of the JSON rather than sent empty.
     */
    private JSONObject createDataObject(JSONObject header, ServerAccessRefundCardRequest data) {
        JSONObject jsonObject = null;
        if (header == null) {
            LogC.e(TAG, "ServerAccessRefundCardTask createDataStr, invalid param");
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", header);
                jsonObject.put("issuerid", data.getIssuerId());
                jsonObject.put("cplc", data.getCplc());
                jsonObject.put("deviceModel", data.getDeviceModel());
                jsonObject.put("appletAid", data.getAppletAid());
                jsonObject.put("seChipManuFacturer", data.getSeChipManuFacturer());
                jsonObject.put("clientVersion", PackageUtil.getVersionCode(this.mContext));
                if (!StringUtil.isEmpty(data.getUserId(), true)) {
                    jsonObject.put("userid", data.getUserId());
                }
                if (!StringUtil.isEmpty(data.getSn(), true)) {
                    jsonObject.put("imei", data.getSn());
                }
                if (!StringUtil.isEmpty(data.getPhoneManufacturer(), true)) {
                    jsonObject.put("phoneManufacturer", data.getPhoneManufacturer());
                }
                // The reserved string must be a JSON object text, or the JSONException discards
                // the whole body. An "orderNo" inside it is lifted to a top-level "orderNumber"
                // and removed from reserved; whatever is left is sent back as a string. For
                // example, reserved {"orderNo":"A1","k":1} yields orderNumber "A1" and reserved
                // "{\"k\":1}".
                if (!StringUtil.isEmpty(data.getReserved(), true)) {
                    JSONObject jsonObjectServerReserved = new JSONObject(data.getReserved());
                    if (jsonObjectServerReserved.has("orderNo")) {
                        jsonObject.put("orderNumber", jsonObjectServerReserved.get("orderNo"));
                        jsonObjectServerReserved.remove("orderNo");
                    }
                    jsonObject.put("reserved", jsonObjectServerReserved.toString());
                }
                if (!StringUtil.isEmpty(data.getCardId(), true)) {
                    jsonObject.put("cardNo", data.getCardId());
                }
                // A count of zero or below leaves "times" out entirely.
                if (data.getRequestTimes() > 0) {
                    jsonObject.put("times", data.getRequestTimes());
                }
            } catch (JSONException e) {
                LogC.e(TAG, "ServerAccessRefundCardTask createDataStr, JSONException");
                // Drops the partly filled object, so one bad field means no body at all, never a
                // partial one.
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    @Override
    public ServerAccessRefundCardResponse readErrorResponse(int respCode, String respDesc) {
        ServerAccessRefundCardResponse response = new ServerAccessRefundCardResponse();
        response.setResultDesc(respDesc);
        response.returnCode = respCode;
        // The code, description and command go to the info log only outside debug builds, as
        // isDebugBuild decides.
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessRefundCardTask readErrorResponse, commander= "
                    + "refund.card" + " errorCode= " + respCode
                    + " errorMessage= " + respDesc);
        }
        // Runs in every build, so each error response is reported to analytics whatever the log
        // condition.
        BaseHianalyticsUtil.reportRequestAndResponseMessage(
                "ServerAccessRefundCardTask readErrorResponse, commander= "
                        + "refund.card" + " errorCode= " + respCode
                        + " errorMessage= " + respDesc);
        return response;
    }

    @Override
    public ServerAccessRefundCardResponse readSuccessResponse(int respCode, String respDesc,
            JSONObject dataObject) {
        ServerAccessRefundCardResponse response = new ServerAccessRefundCardResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        // The inherited helper fills error info and source transaction ID first. The explicit
        // errorInfo block below then sets error info again whenever the key is present, replacing
        // what setErrorInfo stored.
        setErrorInfo(dataObject, response);
        getSrcTranId(response, dataObject);
        JSONArray apduList = null;
        // Reads as: dataObject is non-null and has "errorInfo". If the nested object can't be
        // read, errorInfo stays null, the code becomes -99 and null is still stored on the
        // response.
        if (!(dataObject == null || !dataObject.has("errorInfo"))) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.build(dataObject
                        .getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, "ServerAccessRefundCardTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            debugLog.append(" setErrorInfo=").append(errorInfo);
        }
        // Transaction, interval, next step and APDU fields are read only for a zero result code;
        // any other code returns just the code, description and error info.
        if (respCode == 0 && dataObject != null) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject,
                        "transactionid"));
                debugLog.append(" transactionid=").append(
                        JSONHelper.getStringValue(dataObject, "transactionid"));
                int invokeIntervalTime = JSONHelper.getIntValue(dataObject,
                        "invokeIntervalTime");
                // Zero or a negative interval, including the value getIntValue returns for a
                // missing key, leaves the response's interval unset.
                if (invokeIntervalTime > 0) {
                    debugLog.append(" invokeIntervalTime=").append(invokeIntervalTime);
                    response.setInvokeIntervalTime(invokeIntervalTime);
                }
                if (dataObject.has("nextStep")) {
                    response.setNextStep(JSONHelper.getStringValue(dataObject,
                            "nextStep"));
                    debugLog.append(" nextStep=").append(
                            JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                if (dataObject.has("apduList")) {
                    apduList = dataObject.getJSONArray("apduList");
                }
                if (apduList != null) {
                    List<ServerAccessAPDU> apdus = new ArrayList<>();
                    int apduLength = apduList.length();
                    // Entries for which buildFromJson returns null are skipped, so the list can be
                    // shorter than the JSON array. A non-object entry throws and ends parsing.
                    for (int i = 0; i < apduLength; i++) {
                        ServerAccessAPDU apduResp = ServerAccessAPDU
                                .buildFromJson(apduList.getJSONObject(i));
                        if (apduResp != null) {
                            apdus.add(apduResp);
                        }
                    }
                    response.setApduList(apdus);
                    debugLog.append(" apduList=").append(apdus);
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "ServerAccessRefundCardTask readSuccessResponse, JSONException");
                // Fields set before the failing key stay on the response, but the -99 code marks
                // the parse as failed.
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessRefundCardTask readSuccessResponse, commander= "
                    + "refund.card" + " returnCode= " + respCode
                    + " returnDesc= " + respDesc + " dataObject: " + debugLog.toString());
        }
        return response;
    }
}
