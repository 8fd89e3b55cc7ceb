/*
 * Common authentication header fields: time, language, trace id, access token and session key.
 * Each is stored as set and exposed through a getter and setter. PayCustAuth and HeaderParam
 * extend this class to add their own fields.
 */
package com.huawei.petalpay.checkout.request.header;

public class PayCommonAuth {

    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long time;

    private String language;
    /// <summary>
    /// 请求流水号
    /// </summary>
    private String traceId;

    /**
     * The access token is only held here; this class neither checks nor refreshes it.
     */
    private String accessToken;
    //会话标识
    private String sessionKey;

    public String getAccessToken() {
        return accessToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getTime() {
        return time;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
