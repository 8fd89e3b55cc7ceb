/*
 * Sends the device's terminal details and push token to the server under the command
 * "nfc.report.terminal". prepareRequestStr rejects only a null request. It builds a header and
 * lets createPushTokenData add whichever optional fields are set. The reply carries nothing beyond
 * the base response, so makeResponseData is empty. readSuccessResponse and readErrorResponse only
 * build a CardServerBaseResponse.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.ReportPushTokenRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the plain base response type because this call returns no task-specific fields.
 */
public class ReportPushTokenTask extends BaseWalletTask<CardServerBaseResponse, ReportPushTokenRequest> {
    public ReportPushTokenTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public int getErrorLogConstant() {
        return 907125134;
    }

    @Override
    public String getTag() {
        return "ReportPushTokenTask ";
    }

    @Override
    protected String prepareRequestStr(ReportPushTokenRequest request) {
        // Only null is rejected. No field is required, so a request with nothing set still
        // produces a header-only body.
        if (request == null) {
            LogC.d("ReportPushTokenTask", " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject itemDataStr = createPushTokenData(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "nfc.report.terminal", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), itemDataStr, this.mContext);
    }

    /**
     * Returns null when the header is null or when a put throws. Otherwise it always returns an
     * object holding at least the header.
     */
    private JSONObject createPushTokenData(JSONObject headerStr, ReportPushTokenRequest request) {
        if (headerStr == null) {
            return null;
        }
        JSONObject itemDataStr = null;
        try {
            JSONObject itemDataStr2 = new JSONObject();
            itemDataStr2.put("header", headerStr);
            // Each of the six optional fields is added only when non-empty, so the server sees
            // only keys that were set. For example, with only type and pushToken set, the body is
            // {header, type, pushToken}.
            if (!StringUtil.isEmpty(request.getType(), false)) {
                itemDataStr2.put("type", request.getType());
            }
            if (!StringUtil.isEmpty(request.getSn(), false)) {
                itemDataStr2.put("sn", request.getSn());
            }
            if (!StringUtil.isEmpty(request.getImei(), false)) {
                itemDataStr2.put("imei", request.getImei());
            }
            if (!StringUtil.isEmpty(request.getUuid(), false)) {
                itemDataStr2.put("uuid", request.getUuid());
            }
            if (!StringUtil.isEmpty(request.getPushToken(), false)) {
                itemDataStr2.put("pushToken", request.getPushToken());
            }
            if (!StringUtil.isEmpty(request.getCplcType(), false)) {
                itemDataStr2.put("cplcType", request.getCplcType());
            }
            return itemDataStr2;
        } catch (JSONException e) {
            LogC.e("ReportPushTokenTask", " createDataStr parse json error:", e, true);
            // itemDataStr is never assigned, so this path returns null.
            return itemDataStr;
        }
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultObj) throws JSONException {
    }

    @Override
    protected CardServerBaseResponse readErrorResponse(int errorCode) {
        // Same mapping as the other tasks: -1 and -2 pass through, -3 becomes 1, and any other
        // code is kept unchanged without a separate log line.
        CardServerBaseResponse errorResponse = new CardServerBaseResponse();
        errorResponse.returnCode = errorCode;
        if (-1 == errorCode) {
            errorResponse.returnCode = -1;
        } else if (-2 == errorCode) {
            errorResponse.returnCode = -2;
        } else if (-3 == errorCode) {
            errorResponse.returnCode = 1;
        }
        LogC.i("ReportPushTokenTask", "ReportPushTokenTask, returnCode = " + errorResponse.returnCode, false);
        return errorResponse;
    }

    @Override
    protected CardServerBaseResponse readSuccessResponse(String responseStr) {
        LogC.i("ReportPushTokenTask", "ReportPushTokenTask, response str = ", true);
        CardServerBaseResponse response = new CardServerBaseResponse();
        // resolveResponse, inherited from BaseWalletTask, fills the base response from the raw
        // reply.
        resolveResponse(response, responseStr);
        return response;
    }
}
