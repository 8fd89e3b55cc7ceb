/*
 * Parses a signing request from JSON into the fields inherited from SignDataJson plus authData,
 * which only this class holds and exposes through getAuthData.
 */
package com.huawei.wallet.eidcard.service;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRequestDataJson extends SignDataJson {
    private static final String TAG = "IDCard:SingReq";
    private String authData;

    /**
     * If str is not a parseable JSON object, the constructor throws before any setter runs, so
     * nothing is set and false is returned.
     */
    public boolean init(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            setFormatVersion(JSONHelper.optString(jSONObject, "formatVersion"));
            this.authData = JSONHelper.optString(jSONObject, "authData");
            setLeftIndex(JSONHelper.optInt(jSONObject, "leftIndex"));
            setPid(JSONHelper.optString(jSONObject, "pid"));
            return true;
        } catch (JSONException e) {
            LogC.error(TAG, "SignRequestDataJson JSONException");
            return false;
        }
    }

    public String getAuthData() {
        return this.authData;
    }
}
