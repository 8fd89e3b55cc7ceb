/*
 * Mutable holder for a service call's outcome: an int result code, a text description and a JSON
 * response. No checks are made, and unset fields read as 0 or null.
 */
package com.huawei.mielite;

import org.json.JSONObject;

public class MIEResult {
    private JSONObject response;
    private int resultCode;
    private String resultDes;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    public String getResultDes() {
        return this.resultDes;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public JSONObject getResponse() {
        return this.response;
    }
}
