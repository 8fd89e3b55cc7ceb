package com.huawei.nfc.carrera.server.card.request;

public class QueryRecommandIssuerRequest extends CardServerBaseRequest {
    private long lastUpdateTime;
    private String lastModified;

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastModified() {
        return this.lastModified;
    }
}
