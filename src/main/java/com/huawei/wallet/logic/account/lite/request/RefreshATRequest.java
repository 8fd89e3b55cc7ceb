/*
 * Carries the session id for an access-token refresh and turns it into a one-field JSON body.
 * RefreshATTask calls hasSessionId first and builds no body when it is false.
 */
package com.huawei.wallet.logic.account.lite.request;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshATRequest {
    public static final String LOG_TAG = "RefreshATRequest";
    public String sessionId;

    /**
     * Produces {"sessionId": ...}, or null if put throws.
     */
    public JSONObject buildRequestJson() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("sessionId", sessionId);
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getRequestJsonData parse json error", false);
            data = null;
        }
        return data;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean hasSessionId() {
        return !TextUtils.isEmpty(sessionId);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
