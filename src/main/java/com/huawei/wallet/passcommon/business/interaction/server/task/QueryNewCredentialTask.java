/*
 * Builds the request for the new-credential endpoint and wraps its reply in a plain
 * CardServerBaseResponse. prepareRequestStr makes a header for NEW_CREDENTIAL_PATH and passes it
 * to buildRequestData. That method nests the user, device and card identity objects as JSON, adds
 * optional string fields, and then calls applyVudidDeviceType. applyVudidDeviceType inspects the
 * header's accessTokenAuth entry and may set deviceType to VUDID. Replies are handed to
 * resolveResponse, error codes go through the usual remap, and makeResponseData is empty.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryNewCredentialRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNewCredentialTask extends BasePassCardTask<CardServerBaseResponse, QueryNewCredentialRequest> {
    /**
     * Both key constants match the literal keys read in applyVudidDeviceType.
     */
    public static final String ACCESS_TOKEN_AUTH_KEY = "accessTokenAuth";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String NEW_CREDENTIAL_PATH = "/api/v1/client/newcred";
    public static final String TAG = "QueryNewCredentialTask";

    public QueryNewCredentialTask(Context context, String taskId) {
        super(context, taskId);
    }

    @Override
    public String prepareRequestStr(QueryNewCredentialRequest request) {
        // A null request gives an empty body string.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                NEW_CREDENTIAL_PATH, request.getIsNeedServiceTokenAuth());
        JSONObject jsonDataObject = buildRequestData(headerObject, request);
        LogC.debug(TAG, "prepareRequestStr");
        // buildRequestData always returns an object, so toString is safe from null even when the
        // header was missing.
        return jsonDataObject.toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public final JSONObject buildRequestData(JSONObject headerObject, QueryNewCredentialRequest request) {
        JSONObject jsonDataObject = new JSONObject();
        // With a null header, nothing else is added and the body is "{}".
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonDataObject.put("header", headerObject);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                UserDeviceIdentity userIdentity = request.getUserIdentity();
                if (userIdentity != null) {
                    // Each identity is serialised by Gson and reparsed into a JSONObject, so it is
                    // nested as an object rather than sent as a quoted string.
                    jsonDataObject.put("userIdentity", new JSONObject(gson.toJson(userIdentity)));
                }
                UserDeviceIdentity deviceIdentity = request.getDeviceIdentity();
                if (deviceIdentity != null) {
                    jsonDataObject.put("deviceIdentity", new JSONObject(gson.toJson(deviceIdentity)));
                }
                OpenCardIdentity cardIdentity = request.getCardIdentity();
                if (cardIdentity != null) {
                    jsonDataObject.put("cardIdentity", new JSONObject(gson.toJson(cardIdentity)));
                }
                if (!TextUtils.isEmpty(request.getBusinessRule())) {
                    jsonDataObject.put("businessRule", request.getBusinessRule());
                }
                // extraParam is sent as sigVersion and extraValue as webServiceURL. Each is
                // skipped when empty.
                if (!TextUtils.isEmpty(request.getExtraParam())) {
                    jsonDataObject.put("sigVersion", request.getExtraParam());
                }
                if (!TextUtils.isEmpty(request.getExtraValue())) {
                    jsonDataObject.put("webServiceURL", request.getExtraValue());
                }
                if (!TextUtils.isEmpty(request.getSignature())) {
                    jsonDataObject.put("signature", request.getSignature());
                }
                // This runs last, so a JSONException it raises lands in the catch below after
                // every other field is already in place.
                applyVudidDeviceType(headerObject, jsonDataObject);
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:JSONException", true);
            }
        }
        return jsonDataObject;
    }

    // Marks the request as VUDID when the header's accessTokenAuth carries device type 11.
    private void applyVudidDeviceType(JSONObject accessTokenObjectPerhaps, JSONObject jsonDataObject) throws JSONException {
        // First a cheap text check on the header: both substrings must appear somewhere in its
        // JSON. Then accessTokenAuth must be an object whose deviceType reads as "11". For
        // example, {"accessTokenAuth":{"deviceType":11}} matches because optString turns the
        // number into "11". If accessTokenAuth is present but not an object, getJSONObject throws
        // JSONException.
        if (containsKeyAndDeviceType(accessTokenObjectPerhaps.toString(), "accessTokenAuth")
                && TextUtils.equals(accessTokenObjectPerhaps.getJSONObject("accessTokenAuth")
                .optString("deviceType"), String.valueOf(11))) {
            jsonDataObject.put("deviceType", "VUDID");
        }
    }

    private boolean containsKeyAndDeviceType(String accessTokenAuthStr, String accessTokenAuth) {
        // This is substring matching on the whole text, so it can be true even when the keys sit
        // in other places in the header.
        return accessTokenAuthStr.contains(accessTokenAuth) && accessTokenAuthStr.contains("deviceType");
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = errorCode;
        // -1 and -2 are returned as given and -3 is replaced by 1. Other codes keep their value
        // and are logged.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String respStr) {
        LogC.debug(TAG, "readSuccessResponse");
        CardServerBaseResponse respData = new CardServerBaseResponse();
        // The result is only what resolveResponse sets on a base response; no endpoint-specific
        // fields are read.
        resolveResponse(respData, respStr);
        return respData;
    }
}
