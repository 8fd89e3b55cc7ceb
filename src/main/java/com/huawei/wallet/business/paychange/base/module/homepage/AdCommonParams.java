/*
 * Holds four string values (client version, status, terminal and update time) with plain getters
 * and setters. Category and PromotionItem extend it, so each of their objects carries these fields
 * too.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

public class AdCommonParams {
    private String clientVersion;

    private String status;

    private String terminal;

    /**
     * Kept as a string; no parsing or time format is applied here.
     */
    private String updateTime;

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
