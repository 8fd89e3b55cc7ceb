/*
 * Serves both as a notification template and as a built notification. The template map in
 * NotificationConstants yields instances carrying string resource IDs for title and content.
 * NotificationContentAdapter creates fresh instances and fills in the resolved title and content
 * text.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

public class NotificationContentInfo {
    /**
     * Left null by the adapter's flight methods when a required pass value is missing, so a result
     * may carry only a title.
     */
    private String notifyContent;
    private int notifyContentId;
    private String notifyTitile;
    private int notifyTitileId;
    private String notifyType;

    public NotificationContentInfo() {
    }

    /**
     * Template form: the resolved title and content strings stay null.
     */
    public NotificationContentInfo(String notifyType, int notifyTitileId, int notifyContentId) {
        this.notifyType = notifyType;
        this.notifyTitileId = notifyTitileId;
        this.notifyContentId = notifyContentId;
    }

    public String getNotifyContent() {
        return this.notifyContent;
    }

    public int getNotifyContentId() {
        return this.notifyContentId;
    }

    public String getNotifyTitile() {
        return this.notifyTitile;
    }

    public int getNotifyTitileId() {
        return this.notifyTitileId;
    }

    public String getNotifyType() {
        return this.notifyType;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyContentId(int notifyContentId) {
        this.notifyContentId = notifyContentId;
    }

    public void setNotifyTitile(String notifyTitile) {
        this.notifyTitile = notifyTitile;
    }

    public void setNotifyTitileId(int notifyTitileId) {
        this.notifyTitileId = notifyTitileId;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }
}
