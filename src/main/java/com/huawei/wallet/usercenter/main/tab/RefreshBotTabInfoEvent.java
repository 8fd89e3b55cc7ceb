/*
 * Holds a bot tab id and a force-refresh flag as a plain mutable value object, with getters and
 * setters for both fields.
 */
package com.huawei.wallet.usercenter.main.tab;

public class RefreshBotTabInfoEvent {
    public String botTabId;

    public boolean forceRefresh;

    /**
     * Note the argument order: the flag comes first and the id second.
     */
    public RefreshBotTabInfoEvent(boolean forceRefresh, String botTabId) {
        this.forceRefresh = forceRefresh;
        this.botTabId = botTabId;
    }

    public String getBotTabId() {
        return botTabId;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setBotTabId(String botTabId) {
        this.botTabId = botTabId;
    }
}
