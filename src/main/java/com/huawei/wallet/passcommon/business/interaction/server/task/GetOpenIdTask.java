/*
 * Asks the server for open identifiers at /api/v1/client/getopenid and copies them onto a
 * GetOpenIdResponse. prepareRequestStr builds the header, then createDataStr adds spId, a device
 * type flag derived from that header, and appendInfo. On success the body goes to the base
 * resolveResponse, and makeResponseData copies each non-empty id field from the data object onto
 * the response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOpenIdRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetOpenIdResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get open id to client
 */

public class GetOpenIdTask extends BasePassCardTask<GetOpenIdResponse, GetOpenIdRequest> {
    public static final String TAG = "GetOpenIdTask";
    public static final String API_PATH = "/api/v1/client/getopenid";
    public static final String ACCESS_TOKEN_AUTH_KEY = "accessTokenAuth";
    public static final String DEVICE_TYPE_KEY = "deviceType";

    public GetOpenIdTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String prepareRequestStr(GetOpenIdRequest getOpenIdRequest) {
        if (getOpenIdRequest == null) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        JSONObject headerObject = JSONHelper.createHeader(getOpenIdRequest.getSrcTransactionID(), API_PATH,
            getOpenIdRequest.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataStr(headerObject, getOpenIdRequest);
        return dataObject.toString();
    }

    /**
     * Returns an empty object, not null, when the header is missing. Fields are added in the order
     * spId, device type, appendInfo, so a JSONException thrown while checking the device type
     * skips appendInfo.
     */
    public final JSONObject createDataStr(JSONObject headerObject, GetOpenIdRequest requestObject) {
        JSONObject jsonObject = new JSONObject();
        if (headerObject == null) {
            LogC.warn(TAG, " createDataStr, headerObject is null.", false);
            return jsonObject;
        }
        try {
            jsonObject.put("header", headerObject);
            if (!TextUtils.isEmpty(requestObject.getSpId())) {
                jsonObject.put("spId", requestObject.getSpId());
            }
            setVudidDeviceType(headerObject, jsonObject);
            if (!TextUtils.isEmpty(requestObject.getAppendInfo())) {
                jsonObject.put("appendInfo", requestObject.getAppendInfo());
            }
        } catch (JSONException e) {
            LogC.warn(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    private void setVudidDeviceType(JSONObject headerObject, JSONObject jsonObject) throws JSONException {
        // The check runs on the header's JSON text, so both key names only need to appear
        // somewhere in it. If accessTokenAuth appears but is not a nested object, getJSONObject
        // throws and createDataStr catches the exception.
        if (containsAuthAndDeviceType(headerObject.toString(), ACCESS_TOKEN_AUTH_KEY)) {
            // optString turns either the string "11" or the number 11 into "11". Only that value
            // adds deviceType VUDID to the body; any other device type adds nothing.
            if (TextUtils.equals(headerObject.getJSONObject(ACCESS_TOKEN_AUTH_KEY)
                .optString(DEVICE_TYPE_KEY), String.valueOf(11))) {
                jsonObject.put(DEVICE_TYPE_KEY, "VUDID");
            }
        }
    }

    private boolean containsAuthAndDeviceType(String headerObject, String authName) {
        return headerObject.contains(authName) && headerObject.contains(DEVICE_TYPE_KEY);
    }

    @Override
    public GetOpenIdResponse readErrorResponse(int errorCode) {
        LogC.info(TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetOpenIdResponse cardResponse = new GetOpenIdResponse();
        // -1 and -2 are returned unchanged and -3 turns into 1; other codes remain as received,
        // with a log entry.
        cardResponse.returnCode = errorCode;
        if (-1 == errorCode) {
            cardResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            cardResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            cardResponse.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others " + errorCode, false);
        }
        return cardResponse;
    }

    @Override
    public GetOpenIdResponse readSuccessResponse(String responseStr) {
        GetOpenIdResponse getOpenIdResponse = new GetOpenIdResponse();
        resolveResponse(getOpenIdResponse, responseStr);
        return getOpenIdResponse;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject dataObject)
        throws JSONException {
        if (!(cardServerBaseResponse instanceof GetOpenIdResponse)) {
            LogC.warn(TAG, "response instanceof GetOpenIdResponse is false", false);
            return;
        }
        GetOpenIdResponse getOpenIdResponse = (GetOpenIdResponse) cardServerBaseResponse;
        // Each server key lands in a differently named setter: openUserId to openId, openDeviceId
        // to appId, openUserDeviceId to sessionKey and openAppendInfo to accessToken. Empty values
        // are skipped, so the response keeps its prior value for them. A JSONException stops the
        // copying, with the earlier fields already set.
        try {
            if (!TextUtils.isEmpty(JSONHelper.getStringValue(dataObject, "openUserId"))) {
                getOpenIdResponse.setOpenId(JSONHelper.getStringValue(dataObject, "openUserId"));
            }
            if (!TextUtils.isEmpty(JSONHelper.getStringValue(dataObject, "openDeviceId"))) {
                getOpenIdResponse.setAppId(JSONHelper.getStringValue(dataObject, "openDeviceId"));
            }
            if (!TextUtils.isEmpty(JSONHelper.getStringValue(dataObject, "openUserDeviceId"))) {
                getOpenIdResponse.setSessionKey(JSONHelper.getStringValue(dataObject, "openUserDeviceId"));
            }
            if (!TextUtils.isEmpty(JSONHelper.getStringValue(dataObject, "openAppendInfo"))) {
                getOpenIdResponse.setAccessToken(JSONHelper.getStringValue(dataObject, "openAppendInfo"));
            }
        } catch (JSONException e) {
            LogC.info(TAG, "GetOpenIdTask readSuccessResponse, JSONException : JSONException", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
