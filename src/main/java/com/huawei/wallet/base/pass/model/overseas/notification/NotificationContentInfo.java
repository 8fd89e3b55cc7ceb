/*
 * Describes a notification in two forms: an entry holding the notify type and the string resource
 * ids for title and body, filled by the three-argument constructor, and a built notification whose
 * resolved title and body strings are set by NotificationContentAdapter. The adapter reads the ids
 * from entries in NOTIFICATIONCONTENTINFO_MAP and writes the text into a fresh instance.
 */
package com.huawei.wallet.base.pass.model.overseas.notification;

public class NotificationContentInfo {
    private String notifyContent;

    private int notifyContentId;

    private String notifyTitile;

    private int notifyTitileId;

    private String notifyType;

    public NotificationContentInfo() {
    }

    public NotificationContentInfo(String notifyType, int notifyTitileId, int notifyContentId) {
        this.notifyType = notifyType;
        this.notifyTitileId = notifyTitileId;
        this.notifyContentId = notifyContentId;
    }

    public String getNotifyType() {
        return this.notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyTitileId() {
        return this.notifyTitileId;
    }

    public void setNotifyTitileId(int notifyTitileId) {
        this.notifyTitileId = notifyTitileId;
    }

    public int getNotifyContentId() {
        return this.notifyContentId;
    }

    public void setNotifyContentId(int notifyContentId) {
        this.notifyContentId = notifyContentId;
    }

    public String getNotifyTitile() {
        return this.notifyTitile;
    }

    public void setNotifyTitile(String notifyTitile) {
        this.notifyTitile = notifyTitile;
    }

    public String getNotifyContent() {
        return this.notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }
}
