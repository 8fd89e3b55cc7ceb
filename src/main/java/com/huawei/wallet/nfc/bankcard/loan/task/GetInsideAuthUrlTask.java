/*
 * Builds the server request that fetches an inside-authorization URL, and turns the reply into a
 * GetInsideAuthUrlResponse. prepareRequestStr checks the request and builds a header tagged
 * nfc.get.insideAuthUrl. createDataStr wraps that header together with the body fields.
 * JSONHelper.createRequestStr then seals the result with the merchant ID and RSA key index.
 * readSuccessResponse and readErrorResponse each build a fresh response object, so no state is
 * shared between calls.
 */
package com.huawei.wallet.nfc.bankcard.loan.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.loan.reponse.GetInsideAuthUrlResponse;
import com.huawei.wallet.nfc.bankcard.loan.ui.request.GetInsideAuthUrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInsideAuthUrlTask extends HttpConnTask<GetInsideAuthUrlResponse, GetInsideAuthUrlRequest> {
    private static final String TAG = "GetInsideAuthUrlTask";

    public GetInsideAuthUrlTask(Context context, String cardListRoute) {
        super(context, cardListRoute);
    }

    /**
     * Returns null without building anything when the request is null or its transaction ID or
     * merchant ID is empty. Otherwise the header carries the transaction ID and the service-token
     * flag.
     */
    public String prepareRequestStr(GetInsideAuthUrlRequest request) {
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.d(TAG, getSubProcessPrefix() + "GetInsideAuthUrlTask prepareRequestStr, params invalid.", false);
            return null;
        }
        // If createDataStr fails, it yields null, and that null is passed on to createRequestStr
        // as the data object.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "nfc.get.insideAuthUrl", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Returns null when the header is null or a put throws. Content is always written, while
     * signType, scene, hwIndex and noTimestamp are added only when set, so unset fields are left
     * out rather than sent empty.
     */
    private JSONObject createDataStr(JSONObject headerJson, GetInsideAuthUrlRequest request) {
        if (headerJson == null) {
            return null;
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("header", headerJson);
            dataJson.put("content", request.getContent());
            if (!StringUtil.isEmpty(request.getSignType(), true)) {
                dataJson.put("signType", request.getSignType());
            }
            if (!StringUtil.isEmpty(request.getScene(), true)) {
                dataJson.put("scene", request.getScene());
            }
            if (!StringUtil.isEmpty(request.getHwIndex(), true)) {
                dataJson.put("hwIndex", request.getHwIndex());
            }
            if (request.getNoTimestamp() != null) {
                // Sent as the string "true" or "false" rather than as a JSON boolean.
                dataJson.put("noTimestamp", Boolean.toString(request.getNoTimestamp().booleanValue()));
            }
            return dataJson;
        } catch (JSONException e) {
            LogC.e(TAG, getSubProcessPrefix() + "GetInsideAuthUrlTask createDataStr parse json error", true);
            return null;
        }
    }

    /**
     * On the error path, the code and description are copied over and url stays null.
     */
    public GetInsideAuthUrlResponse readErrorResponse(int returnCode, String resultDesc) {
        GetInsideAuthUrlResponse response = new GetInsideAuthUrlResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    public GetInsideAuthUrlResponse readSuccessResponse(int returnCode, String returnStr, JSONObject retStrJson) {
        GetInsideAuthUrlResponse response = new GetInsideAuthUrlResponse();
        response.returnCode = returnCode;
        // A non-zero code returns at once with url left null, so getUrl yields null for any failed
        // call.
        if (returnCode != 0) {
            return response;
        }
        try {
            // The url is set only when the reply's url value is non-empty. Otherwise it stays null
            // while the return code stays 0.
            if (!com.huawei.wallet.utils.StringUtil.isEmpty(com.huawei.server.uniwallet.impl.JSONHelper.getStringValue(retStrJson, "url"), false)) {
                response.setUrl(com.huawei.server.uniwallet.impl.JSONHelper.getStringValue(retStrJson, "url"));
            }
            return response;
        } catch (JSONException e) {
            LogC.e(TAG, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
            // A parse failure turns the success into code -99.
            response.returnCode = -99;
            return response;
        }
    }

    /**
     * Passes the fixed tag "GetInsideAuthUrlTask|" in place of phoneModel, so the incoming
     * phoneModel argument is never used.
     */
    public void setProcessPrefix(String androidVersion, String phoneModel) {
        super.setProcessPrefix(androidVersion, "GetInsideAuthUrlTask|");
    }
}
