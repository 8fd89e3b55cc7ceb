/*
 * Sends the "entrust.sign" request and reads back the entrust ID, app ID and tn. prepareRequestStr
 * validates the request and keeps it in lastRequest, then builds the header and body through this
 * package's JSONHelper. Both response readers end by calling reportAutoRechargeTraffic, which
 * reports the final return code to analytics with details taken from lastRequest. The report
 * therefore depends on prepareRequestStr having accepted a request on this instance first.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.SignEntrustRequest;
import com.huawei.nfc.carrera.server.card.response.SignEntrustResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignEntrustTask extends HttpConnTask<SignEntrustResponse, SignEntrustRequest> {
    /**
     * Set only after a request passes validation. If no request has passed yet, it is null and
     * reportAutoRechargeTraffic reports nothing.
     */
    private SignEntrustRequest lastRequest;

    public SignEntrustTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(SignEntrustRequest data) {
        if (data == null || StringUtil.isEmpty(data.getIssuerId(), true)
                || StringUtil.isEmpty(data.getCplc(), true)
                || StringUtil.isEmpty(data.getLogicCardNo(), true)
                || StringUtil.isEmpty(data.getPayChannel(), true)
                || StringUtil.isEmpty(data.getType(), true)
                || StringUtil.isEmpty(data.getEntrustType(), true)) {
            LogC.e("SignEntrustTask", "prepareRequestStr, invalid param");
            return null;
        }
        // For entrust type "1", both amounts must be non-zero by intValue(). For example, a
        // rechargeAmount of 0 rejects the request even though every string field is present.
        if (TextUtils.equals("1", data.getEntrustType())
                && (data.getRechargeAmount().intValue() == 0 || data.getMinBalance().intValue() == 0)) {
            LogC.e("SignEntrustTask", "prepareRequestStr, invalid param");
            return null;
        }
        // Stored before the header is built, so even if header or body creation fails later,
        // reports describe this request.
        lastRequest = data;
        JSONObject header = JSONHelper.createHeaderStr(data.getSrcTransactionID(),
                "entrust.sign",
                data.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataObject(header, data);
        return JSONHelper.createRequestStr(data.getMerchantID(), data.getRsaKeyIndex(),
                dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject header, SignEntrustRequest data) {
        JSONObject jsonObject = null;
        if (header == null) {
            return null;
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", header);
            jsonObject.put("issuerId", data.getIssuerId());
            jsonObject.put("cplc", data.getCplc());
            jsonObject.put("logicCardNo", data.getLogicCardNo());
            jsonObject.put("minBalance", data.getMinBalance());
            jsonObject.put("rechargeAmount", data.getRechargeAmount());
            jsonObject.put("payChannel", data.getPayChannel());
            jsonObject.put("type", data.getType());
            jsonObject.put("userName", data.getUserName());
            jsonObject.put("customerInfo", data.getCustomerInfo());
            jsonObject.put("orderDesc", data.getOrderDesc());
            jsonObject.put("entrustType", data.getEntrustType());
            if (!StringUtil.isEmpty(data.getAppHash(), true)) {
                jsonObject.put("appHash", data.getAppHash());
            }
        } catch (JSONException e) {
            LogC.e("SignEntrustTask", "createDataStr parse json error:", e, true);
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public SignEntrustResponse readErrorResponse(int respCode, String respDesc) {
        SignEntrustResponse response = new SignEntrustResponse();
        response.returnCode = respCode;
        // Only -3 changes: it becomes 1. A -1 or -2 is set to the value it already had, and any
        // other code stays as received from respCode.
        if (-1 == respCode) {
            response.returnCode = -1;
        } else if (-3 == respCode) {
            response.returnCode = 1;
        } else if (-2 == respCode) {
            response.returnCode = -2;
        }
        // The remapped code, not the raw respCode, is what analytics receives.
        reportAutoRechargeTraffic(response.returnCode);
        LogC.i("SignEntrustTask", "signEntrust, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public SignEntrustResponse readSuccessResponse(int respCode, String respDesc, JSONObject dataObject) {
        LogC.d("SignEntrustTask", "readSuccessResponse response str : " + respDesc, true);
        SignEntrustResponse response = new SignEntrustResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        StringBuilder debugLog = new StringBuilder();
        // The header's srcTranID is read only for the debug log. A missing key throws, but that is
        // only logged and the return code is untouched.
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject header = dataObject.getJSONObject("header");
                    if (header != null) {
                        String srcTranId = header.getString("srcTranID");
                        debugLog.append("srcTranId=");
                        debugLog.append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.e("SignEntrustTask", "readSuccessResponse, JSONException");
            }
        }
        if (respCode == 0) {
            // A zero code with no data returns at once, so neither the info log nor the analytics
            // report runs on this path.
            if (dataObject == null) {
                return response;
            }
            try {
                // Each field is optional and is set only when its key is present. A value that
                // can't be read as a string gives -99, and fields set before it stay.
                if (dataObject.has("entrustId")) {
                    response.setEntrustId(dataObject.getString("entrustId"));
                }
                if (dataObject.has("appId")) {
                    response.setAppId(dataObject.getString("appId"));
                }
                if (dataObject.has("tn")) {
                    response.setTn(dataObject.getString("tn"));
                }
            } catch (JSONException e2) {
                LogC.e("SignEntrustTask", "readSuccessResponse, JSONException : ", e2, true);
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i("SignEntrustTask", "readSuccessResponse, commander= "
                    + "entrust.sign" + " returnCode= " + respCode
                    + " returnDesc= " + respDesc + " dataObject: " + debugLog.toString());
        }
        // Reports the final code, which is -99 if parsing failed, or respCode otherwise.
        reportAutoRechargeTraffic(response.returnCode);
        return response;
    }

    private void reportAutoRechargeTraffic(int exceptionCode) {
        // With no context or no accepted request there is nothing to report, so the event is
        // skipped silently.
        if (mContext == null || lastRequest == null) {
            return;
        }
        LinkedHashMap<String, String> logMap = new LinkedHashMap<>();
        // The logic card number is sent only as its SHA-256 digest. The request's type is reported
        // under the key "flag", and the issuer ID goes as a separate argument.
        logMap.put("cardLogicNum", CommonUtil.encodeSHA256(lastRequest.getLogicCardNo()));
        logMap.put("flag", lastRequest.getType());
        logMap.put("payChannel", lastRequest.getPayChannel());
        logMap.put("entrustType", lastRequest.getEntrustType());
        NfcHianalyticsUtil.reportResultCodeEvent(mContext, "Transportation_AutoRecharge",
                lastRequest.getIssuerId(), exceptionCode, logMap);
    }
}
