/*
 * Holds a return code and description and serialises them to JSON; subclasses read the protected
 * fields directly to add keys of their own.
 */
package com.huawei.wallet.eidcard.service.bean;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class EidResponse {
    private static final String TAG = "IDCard:EidResponse";
    protected int returnCode;
    protected String returnDesc;

    public EidResponse(int returnCode, String returnDesc) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    /**
     * Returns null instead of throwing when a put fails. Under org.json, putting a null value
     * removes the key, so a null returnDesc leaves only returnCode in the object.
     */
    public JSONObject toJSONObject() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("returnCode", this.returnCode);
            jSONObject.put("returnDesc", this.returnDesc);
            return jSONObject;
        } catch (JSONException e) {
            LogC.info(TAG, "toJSONObject JSONException.");
            return null;
        }
    }

    /**
     * Passes on a null from toJSONObject, so callers get null rather than empty JSON text.
     */
    public String toJsonString() {
        JSONObject toJSONObject = toJSONObject();
        if (toJSONObject == null) {
            return null;
        }
        return toJSONObject.toString();
    }
}
