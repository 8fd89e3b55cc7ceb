/*
 * Builds the JSON body for a token request from an optional sn, device ID and device type, each
 * added beside the header only when non-empty. The passcommon base class reaches this body through
 * createRequestDataWithContext, which ignores the Context and hands off to createRequestData. Both
 * entry points therefore produce identical JSON.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenRequest extends com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest {
    private static final String logTag = GetTokenRequest.class.getSimpleName();
    private String deviceId;
    private String deviceType;
    private String sn;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.e(logTag, "GetTokenRequest createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            if (!StringUtil.isEmpty(getSn(), false)) {
                requestData.put("sn", getSn());
            }
            // deviceId and deviceType are read straight from the fields rather than through the
            // getters, so a subclass that overrides those getters does not change what is sent.
            if (!StringUtil.isEmpty(this.deviceId, true)) {
                requestData.put("deviceId", this.deviceId);
            }
            if (!StringUtil.isEmpty(this.deviceType, true)) {
                requestData.put("deviceType", this.deviceType);
            }
        } catch (JSONException e) {
            // When any put throws, the method returns null rather than a partial body.
            requestData = null;
            LogC.e(logTag, "GetTokenRequest createDataStr, JSONException");
        }
        return requestData;
    }

    /**
     * The passcommon token task builds its body through this call; this request's own body is
     * the one sent.
     */
    @Override
    public JSONObject createRequestDataWithContext(JSONObject header, android.content.Context context) {
        // The Context argument is never used, so the result depends only on the header and the
        // three fields.
        return createRequestData(header);
    }
}
