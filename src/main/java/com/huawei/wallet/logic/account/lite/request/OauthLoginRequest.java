/*
 * Holds the values for an OAuth login call and turns them into the JSON body. OauthLoginTask calls
 * hasRequiredParams before buildRequestJson, so oauthCode and deviceId are non-empty by the time
 * the body is built.
 */
package com.huawei.wallet.logic.account.lite.request;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthLoginRequest {
    public static final String LOG_TAG = "OauthLoginRequest";
    public String oauthCode;
    public String deviceId;
    public String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    /**
     * Returns null rather than a partial object if put throws, so null means the build failed.
     * deviceType is added only when StringUtil.isEmpty does not treat it as empty.
     */
    public JSONObject buildRequestJson() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("oauthCode", oauthCode);
            data.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceType, true)) {
                data.put("deviceType", deviceType);
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getRequestJsonData parse json error", false);
            data = null;
        }
        return data;
    }

    /**
     * oauthCode and deviceId must both be non-null and non-empty. deviceType is optional and is
     * not checked here.
     */
    public boolean hasRequiredParams() {
        return !TextUtils.isEmpty(oauthCode) && !TextUtils.isEmpty(deviceId);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOauthCode(String authCode) {
        this.oauthCode = authCode;
    }
}
