/*
 * Requests activation authorization from /api/v1/client/getActivateAuth and reads back an auth ID,
 * token and code. prepareRequestStr makes a header through JSONHelper.createHeaderObject, and
 * createDataStr fills the body with credentials and identity objects. appendDeviceType then may
 * tag the body from the device type in the header's accessTokenAuth. Replies go through the
 * inherited resolveResponse into makeResponseData, and readErrorResponse maps transport errors to
 * a return code.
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
import com.huawei.wallet.passcommon.business.interaction.server.request.GetActivateAuthRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivateAuthTask extends BasePassCardTask<GetActivateAuthResponse, GetActivateAuthRequest>
{
    /**
     * Header key whose nested object may carry the deviceType that appendDeviceType examines.
     */
    public static final String ACCESS_TOKEN_AUTH_KEY = "accessTokenAuth";
    public static final String ACTIVATE_AUTH_PATH = "/api/v1/client/getActivateAuth";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String TAG = "GetActivateAuthTask";

    public GetActivateAuthTask(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    // Marks the request as VUDID when the header's access token auth carries device type 11.
    public final void appendDeviceType(JSONObject jsonObject, JSONObject authdata) throws JSONException
    {
        // containsDeviceType is a plain substring test on the header text, used as a guard. If
        // both keys appear but accessTokenAuth is not a JSON object, getJSONObject throws
        // JSONException to the caller. Example: the header {"accessTokenAuth":{"deviceType":"11"}}
        // passes both tests and the body gains deviceType VUDID, while deviceType "3" leaves the
        // body unchanged.
        if ((containsDeviceType(jsonObject.toString(), ACCESS_TOKEN_AUTH_KEY)) && (TextUtils.equals(jsonObject.getJSONObject(ACCESS_TOKEN_AUTH_KEY).optString("deviceType"), String.valueOf(11))))
            authdata.put("deviceType", "VUDID");
    }

    public final JSONObject createDataStr(JSONObject headerObject, GetActivateAuthRequest request)
    {
        // Returns an empty object for a null header and never returns null.
        JSONObject dataStr = new JSONObject();
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        }else {
            try {
                dataStr.put("header", headerObject);
                // The auth token is sent under webServiceURL and the auth code under credential,
                // each only when non-empty.
                if (!TextUtils.isEmpty(request.getAuthToken())) {
                    dataStr.put("webServiceURL", request.getAuthToken());
                }
                if (!TextUtils.isEmpty(request.getAuthCode())) {
                    dataStr.put("credential", request.getAuthCode());
                }
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                UserDeviceIdentity userDeviceIdentity = request.getUserDeviceIdentity();
                if (userDeviceIdentity != null) {
                    // Each identity is serialized by Gson and reparsed into a JSONObject, so it
                    // nests as an object rather than as a quoted string.
                    dataStr.put("userIdentity", new JSONObject(gson.toJson(userDeviceIdentity)));
                }
                UserDeviceIdentity targetDeviceIdentity = request.getTargetDeviceIdentity();
                if (targetDeviceIdentity != null) {
                    dataStr.put("deviceIdentity", new JSONObject(gson.toJson(targetDeviceIdentity)));
                }
                OpenCardIdentity openCardIdentity = request.getOpenCardIdentity();
                if (openCardIdentity != null) {
                    dataStr.put("cardIdentity", new JSONObject(gson.toJson(openCardIdentity)));
                }
                // Runs last, so any JSONException it throws reaches the catch below after all
                // other fields are already in place.
                appendDeviceType(headerObject, dataStr);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
            }
        }

        return dataStr;
    }

    /**
     * True when jsonStr contains both str and the text deviceType anywhere, not necessarily nested
     * together.
     */
    public final boolean containsDeviceType(String jsonStr, String str) {
        return (jsonStr.contains(str)) && (jsonStr.contains("deviceType"));
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public String prepareRequestStr(GetActivateAuthRequest request)
    {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/v1/client/getActivateAuth", request.getIsNeedServiceTokenAuth()), request).toString();
    }

    @Override
    public GetActivateAuthResponse readErrorResponse(int errorCode)
    {
        // -3 becomes return code 1, -1 and -2 are kept, and any other code, e.g. 404, stays as
        // first set and is logged.
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetActivateAuthResponse detailResponse = new GetActivateAuthResponse();
        detailResponse.setReturnCode(errorCode);
        if (errorCode == -1) {
            detailResponse.setReturnCode(-1);
        } else if (errorCode == -3) {
            detailResponse.setReturnCode(1);
        } else if (errorCode == -2) {
            detailResponse.setReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return detailResponse;
    }

    @Override
    public GetActivateAuthResponse readSuccessResponse(String response)
    {
        GetActivateAuthResponse m = new GetActivateAuthResponse();
        resolveResponse(m, response);
        return m;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject jsonObject) throws JSONException
    {
        // The reply's uid goes to authId, authToken to authToken and appendInfo to authCode. Empty
        // values are skipped so existing fields keep their values, and a JSONException from
        // JSONHelper.optString is caught and logged.
        if ((baseResponse instanceof GetActivateAuthResponse))
        {
            GetActivateAuthResponse detailResponse = (GetActivateAuthResponse)baseResponse;
            try
            {
                if (!TextUtils.isEmpty(JSONHelper.optString(jsonObject, "uid"))) {
                    detailResponse.setAuthId(JSONHelper.optString(jsonObject, "uid"));
                }
                if (!TextUtils.isEmpty(JSONHelper.optString(jsonObject, "authToken"))) {
                    detailResponse.setAuthToken(JSONHelper.optString(jsonObject, "authToken"));
                }
                if (!TextUtils.isEmpty(JSONHelper.optString(jsonObject, "appendInfo"))) {
                    detailResponse.setAuthCode(JSONHelper.optString(jsonObject, "appendInfo"));
                }
            }
            catch (JSONException localJSONException)
            {
                LogC.infoWithFlag(TAG, "GetActivateAuthResponse readSuccessResponse, JSONException : JSONException", false);
            }
        }
        else
        {
            LogC.errorWithFlagRaw(TAG, "response instanceof GetActivateAuthResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }
}
