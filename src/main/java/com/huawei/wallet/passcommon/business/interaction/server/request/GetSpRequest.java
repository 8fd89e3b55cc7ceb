/*
 * Request carrying eleven public string fields: action, client version, code, device id, pass
 * type, return URL, session id, sp app id, timestamp, token and user id. Each has a getter and a
 * setter that store and return the value unchanged. No method validates, derives or combines them,
 * so the meaning and format of each value is left to the caller that fills it.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetSpRequest extends BaseLibCardServerBaseRequest
{
    public String action;
    public String clientVersion;
    public String code;
    public String deviceId;
    public String passType;
    /**
     * Stored as given, with no URL parsing or encoding.
     */
    public String returnUrl;
    public String sessionId;
    public String spAppId;
    /**
     * timestamp is a string, so its format and units are whatever the caller supplies.
     */
    public String timestamp;
    public String token;
    public String userId;
    
    /**
     * Every field starts null. Nothing here requires any field to be set, so a partly filled
     * request can be built.
     */
    public GetSpRequest() {
    }
    
    public String getToken() {
        return this.token;
    }
    
    public String getSpAppId() {
        return this.spAppId;
    }
    
    public String getUserId() {
        return this.userId;
    }
    
    public String getTimestamp() {
        return this.timestamp;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getSessionId() {
        return this.sessionId;
    }
    
    public void setToken(final String token) {
        this.token = token;
    }
    
    public String getAction() {
        return this.action;
    }
    
    public String getClientVersion() {
        return this.clientVersion;
    }
    
    public String getCode() {
        return this.code;
    }
    
    public String getPassType() {
        return this.passType;
    }
    
    public String getReturnUrl() {
        return this.returnUrl;
    }
    
    public void setSpAppId(final String spAppId) {
        this.spAppId = spAppId;
    }
    
    public void setUserId(final String userId) {
        this.userId = userId;
    }
    
    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setAction(final String action) {
        this.action = action;
    }
    
    public void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }
    
    public void setCode(final String code) {
        this.code = code;
    }
    
    public void setPassType(final String passType) {
        this.passType = passType;
    }
    
    public void setReturnUrl(final String returnUrl) {
        this.returnUrl = returnUrl;
    }
    
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }
}
