/*
 * Extends the base response with an uploadResult string, so the JSON reply carries returnCode,
 * returnDesc and uploadResult together.
 */
package com.huawei.wallet.eidcard.service.bean;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class EidUploadQrcodeResponse extends EidResponse {
    private static final String TAG = "IDCard:UploadQrcodeResponse";
    private String uploadResult;

    public EidUploadQrcodeResponse(int i, String str) {
        super(i, str);
    }

    public String getUploadResult() {
        return this.uploadResult;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }

    /**
     * Writes all three keys itself instead of calling the base method. A null uploadResult leaves
     * that key out under org.json, and a failed put yields null.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("returnCode", this.returnCode);
            jSONObject.put("returnDesc", this.returnDesc);
            jSONObject.put("uploadResult", this.uploadResult);
            return jSONObject;
        } catch (JSONException e) {
            LogC.info(TAG, "toJSONObject JSONException.");
            return null;
        }
    }

    @Override
    public String toJsonString() {
        JSONObject toJSONObject = toJSONObject();
        if (toJSONObject == null) {
            return null;
        }
        return toJSONObject.toString();
    }
}
