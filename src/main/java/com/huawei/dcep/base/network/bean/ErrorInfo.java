/*
 * Plain holder for four string fields describing a server error. The build method fills it from a
 * JSON object, and toString renders all four fields as one line of text.
 */
package com.huawei.dcep.base.network.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    private String originCode;
    private String codeMsg;
    private String errorCode;
    private String suggestion;

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }
    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String code) {
        this.errorCode = code;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
    /**
     * Copies each of the four keys that is present. A missing key leaves its field null, and a
     * value that getString cannot read as a string throws JSONException.
     */
    public static ErrorInfo build(JSONObject jsonObj) throws JSONException {
        ErrorInfo errorInfo = new ErrorInfo();
        // A null input yields an ErrorInfo with every field null rather than an exception.
        if (null == jsonObj) {
            return errorInfo;
        }
        // Each key is checked with has() first because getString throws on a missing key.
        if (jsonObj.has("originCode")) {
            errorInfo.setOriginCode(jsonObj.getString("originCode"));
        }
        if (jsonObj.has("codeMsg")) {
            errorInfo.setCodeMsg(jsonObj.getString("codeMsg"));
        }
        if (jsonObj.has("errorCode")) {
            errorInfo.setErrorCode(jsonObj.getString("errorCode"));
        }
        if (jsonObj.has("suggestion")) {
            errorInfo.setSuggestion(jsonObj.getString("suggestion"));
        }
        return errorInfo;
    }
    @Override
    public String toString() {
        // Unset fields print as the text null, e.g. an empty instance gives originCode='null' and
        // likewise for the other three.
        return "ErrorInfo{" +
                "originCode='" + originCode + '\'' +
                ", codeMsg='" + codeMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", suggestion='" + suggestion + '\'' +
                '}';
    }
}
