/*
 * Builds the JSON body of a token request from a header, the device serial number, the device id
 * and the device type. Whether the serial number is sent depends on a stored preference read
 * through UserCenterPreferences with the given Context, so createRequestDataWithContext needs a
 * usable context. The other two values depend only on whether they are set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenRequest extends CardServerBaseRequest {

    public static final String TAG = GetTokenRequest.class.getSimpleName();

    public String sn;

    public String deviceId;

    public String deviceType;

    /**
     * Returns null for a null header. The key_check_device_parameter preference defaults to an
     * empty string, and sn is written only when that preference equals "1" and sn is non-empty; a
     * stored "0" leaves sn out even when it is set. deviceId and deviceType are added when
     * StringUtil.isEmpty reports them non-empty. A JSONException returns null.
     */
    public JSONObject createRequestDataWithContext(JSONObject jsObjHeader, Context context) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, "GetTokenRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            String checkDeviceParameter = UserCenterPreferences.getInstance(context).getString("key_check_device_parameter", "");
            if (!StringUtil.isEmpty(getSn(), true) && TextUtils.equals("1", checkDeviceParameter)) {
                requestJson.put("sn", getSn());
            }
            if (!StringUtil.isEmpty(getSn(), false) && TextUtils.equals("1", checkDeviceParameter)) {
                requestJson.put("sn", getSn());
            }
            if (!StringUtil.isEmpty(this.deviceId, true)) {
                requestJson.put("deviceId", this.deviceId);
            }
            if (!StringUtil.isEmpty(this.deviceType, true)) {
                requestJson.put("deviceType", this.deviceType);
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "GetTokenRequest createDataStr, JSONException");
        }
        return jsObj;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getSn() {
        return this.sn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
