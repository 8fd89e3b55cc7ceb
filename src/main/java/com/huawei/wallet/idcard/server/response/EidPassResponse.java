package com.huawei.wallet.idcard.server.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of an eID pass web service call: the HTTP status (200 success) and the body text.
 */
public class EidPassResponse {
    private int returnCode;

    private String responseStr;

    public int getReturnCode() {
        return returnCode;
    }

    public int getResultCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getResultDesc() {
        return "http " + returnCode;
    }

    public String getResponseBody() {
        return responseStr;
    }

    public String getResponseData() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    /** The "encryptResult" of a JSON body, or null. */
    public String getEncryptResult() {
        if (responseStr == null) {
            return null;
        }
        try {
            return new JSONObject(responseStr).optString("encryptResult", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
