/*
 * Standalone authentication header with the same five fields as PayCommonAuth. It does not extend
 * that class, so the two share no code or state.
 */
package com.huawei.petalpay.checkout.request.header;

public class PayHwAuth {
    /// <summary>
    /// 当前毫秒时间戳
    /// </summary>
    private Long time;
    /// <summary>
    /// 访问令牌
    /// </summary>
    private String accessToken;

    /// <summary>
    /// 多语言标识
    /// </summary>
    private String language;

    /// <summary>
    /// 请求流水号
    /// </summary>
    private String traceId;

    //会话标识
    private String sessionKey;

    /**
     * time is a boxed Long, so it stays null until set, whereas PayCommonAuth's primitive time
     * defaults to 0. Unboxing a null return into a long throws NullPointerException.
     */
    public Long getTime() {
        return time;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLanguage() {
        return language;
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

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
