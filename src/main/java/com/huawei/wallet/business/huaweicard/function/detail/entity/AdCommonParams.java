/*
 * Holds four string fields that ads sent by the server share: status, client version, update time
 * and terminal. It has plain getters and setters. Category and PromotionItem extend it, so these
 * fields come with every category and entry.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

/**
 * 网络请求后台下发的广告的通用参数
 */
public class AdCommonParams {
    private String status;

    private String clientVersion;

    private String updateTime;

    private String terminal;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
