/*
 * Requests a ride QR code from the card server with the "apply.qrcode" command and turns the reply
 * into an ApplyRideCodeResponse. prepareRequestStr checks the request, keeps it in lastRequest,
 * and wraps a header plus a JSON data object into the request string. Both read methods build the
 * response and call reportTraffic, which reads the card and operator ids from lastRequest.
 * prepareRequestStr must therefore succeed on this instance before a reply is read, or no
 * analytics event is sent.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.ApplyRideCodeRequest;
import com.huawei.nfc.carrera.server.card.response.ApplyRideCodeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRideCodeTask extends HttpConnTask<ApplyRideCodeResponse, ApplyRideCodeRequest> {
    /**
     * Holds the request from the latest prepareRequestStr call that passed validation.
     * reportTraffic reads it, and while it is null reporting is skipped.
     */
    private ApplyRideCodeRequest lastRequest;

    public ApplyRideCodeTask(Context ctx, String url) {
        super(ctx, url);
    }

    @Override
    public String prepareRequestStr(ApplyRideCodeRequest arg) {
        // Returns null if any required field is blank. Transaction id and merchant id are checked
        // with StringUtil.isEmpty and its flag; the other fields are checked with
        // TextUtils.isEmpty. Device id, mobile, id number and name are not checked.
        if (arg == null || StringUtil.isEmpty(arg.getSrcTransactionID(), true) || StringUtil.isEmpty(arg.getMerchantID(), true) || TextUtils.isEmpty(arg.getUserId()) || TextUtils.isEmpty(arg.getCityCode()) || TextUtils.isEmpty(arg.getServiceScope()) || TextUtils.isEmpty(arg.getRefIds()) || TextUtils.isEmpty(arg.getOpId()) || TextUtils.isEmpty(arg.getCardId())) {
            LogC.i("ApplyRideCodeTask", "ApplyRideCodeTask param error");
            return null;
        }
        // Stored only after validation passes, so a rejected request leaves the earlier request,
        // or null, in place for reporting.
        this.lastRequest = arg;
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderStr(arg.getSrcTransactionID(), "apply.qrcode", arg.getIsNeedServiceTokenAuth()), arg);
        return JSONHelper.createRequestStr(arg.getMerchantID(), arg.getRsaKeyIndex(), dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject headerObject, ApplyRideCodeRequest arg) {
        if (headerObject == null || arg == null) {
            return null;
        }
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerObject);
            dataStr.put("userId", arg.getUserId());
            dataStr.put("deviceId", arg.getDeviceId());
            dataStr.put("referenceIds", arg.getRefIds());
            dataStr.put("cityId", arg.getCityCode());
            dataStr.put("opId", arg.getOpId());
            dataStr.put("cardId", arg.getCardId());
            dataStr.put("serviceScope", arg.getServiceScope());
            // Optional personal fields are added only when they are not blank, so the server sees
            // them as absent rather than empty.
            if (!StringUtil.isEmpty(arg.getMobile(), true)) {
                dataStr.put("mobilephone", arg.getMobile());
            }
            if (!StringUtil.isEmpty(arg.getIdNum(), true)) {
                dataStr.put("idcardNo", arg.getIdNum());
            }
            if (!StringUtil.isEmpty(arg.getName(), true)) {
                dataStr.put("name", arg.getName());
            }
            // -1 means the value is unset and the key is left out. Any other value, such as 0 or
            // 1, is sent as it is.
            if (arg.getNeedRegister() != -1) {
                dataStr.put("needRegister", arg.getNeedRegister());
            }
            return dataStr;
        } catch (JSONException e) {
            LogC.e("ApplyRideCodeTask", "ApplyRideCodeTask createDataStr parse json error");
            return null;
        }
    }

    @Override
    public ApplyRideCodeResponse readErrorResponse(int returnCode, String resultDesc) {
        ApplyRideCodeResponse response = new ApplyRideCodeResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // The raw error code goes to analytics before the message report below.
        reportTraffic(response.returnCode);
        String requestMessage = "apply.qrcode";
        BaseHianalyticsUtil.reportRequestAndResponseMessage("ApplyRideCodeTask readErrorResponse, commander= " + requestMessage + " errorCode= " + returnCode + " errorMessage= " + resultDesc);
        return response;
    }

    @Override
    public ApplyRideCodeResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        ApplyRideCodeResponse response = new ApplyRideCodeResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // The inherited setErrorInfo runs before the header is parsed, so error details are set
        // even if parsing below fails.
        setErrorInfo(jsonBodyObject, response);
        StringBuilder sb = new StringBuilder();
        if (jsonBodyObject != null) {
            try {
                if (jsonBodyObject.has("header")) {
                    JSONObject headerObject = jsonBodyObject.getJSONObject("header");
                    if (headerObject != null) {
                        // getString throws if srcTranID is missing. Control then moves to the
                        // catch, which replaces the result with -99.
                        String srcTranID = headerObject.getString("srcTranID");
                        response.setSrcTranID(srcTranID);
                        sb.append("srcTranId=").append(srcTranID);
                    }
                }
            } catch (JSONException e) {
                LogC.e("ApplyRideCodeTask", "ApplyRideCodeTask readSuccessResponse, JSONException");
                // -99 replaces the server code to mark a local parse failure, and the same -99 is
                // reported.
                response.returnCode = -99;
                reportTraffic(response.returnCode);
                return response;
            }
        }
        reportTraffic(response.returnCode);
        return response;
    }

    private void reportTraffic(int returnCode) {
        // Does nothing until a request has been prepared. operType is fixed at "1" for this
        // operation.
        if (this.mContext != null && this.lastRequest != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operType", "1");
            map.put("cardId", this.lastRequest.getCardId());
            map.put("opId", this.lastRequest.getOpId());
            NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_PassengerCode_Opera", null, returnCode, map);
        }
    }
}
