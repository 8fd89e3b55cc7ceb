package com.huawei.server.uniwallet.request;

/**
 * Asks for the function icon settings for a locale and client version, newer than a time.
 */
public class QueryFunIconConfigRequest extends BaseLibCardServerBaseRequest {
    private String time;
    private String local;
    private String clientVersion;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
