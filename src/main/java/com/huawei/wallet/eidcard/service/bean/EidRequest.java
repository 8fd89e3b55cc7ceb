/*
 * Turns an incoming JSON command string into a request holding a cmd name and a passData payload.
 */
package com.huawei.wallet.eidcard.service.bean;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EidRequest {
    private static final String TAG = "IDCard:EidRequest";
    private String cmd;
    private String passData;

    /**
     * Returns null both for null input and for text that is not a JSON object, so callers must
     * check for null. Otherwise both fields take whatever JSONHelper.optString yields for their
     * keys.
     */
    public static EidRequest genFromJson(String str) {
        if (str == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            EidRequest eidRequest = new EidRequest();
            eidRequest.setCmd(JSONHelper.optString(jSONObject, "cmd"));
            eidRequest.setPassData(JSONHelper.optString(jSONObject, "passData"));
            return eidRequest;
        } catch (JSONException e) {
            LogC.error(TAG, "genFromJson, JSONException");
            return null;
        }
    }

    public String getCmd() {
        return this.cmd;
    }

    public String getPassData() {
        return this.passData;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }
}
