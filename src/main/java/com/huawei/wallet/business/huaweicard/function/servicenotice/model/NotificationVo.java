/*
 * Mutable holder for one notice as the presenter, cache and redirection code pass it around:
 * title, content, action with its description, bank id, an int status and two time strings. Its
 * notification id and effective time are what NoticeDisplayPresenter copies into
 * NotificationDetailsPageFactor to ask for the page after it.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * NotificationVo
 */
@KeepNotProguard
public class NotificationVo {
    private String action;

    private String actionDesc;

    private String bankId;

    private String content;

    /**
     * Kept as a string and copied as-is into the paging cursor; nothing here parses it.
     */
    private String effectiveTime;

    private String notificationId;

    /**
     * Left unset, this int is 0, because Java defaults int fields to zero.
     */
    private int status;

    private String systemTime;

    private String title;

    public String getAction() {
        return this.action;
    }

    public String getActionDesc() {
        return this.actionDesc;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getContent() {
        return this.content;
    }

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSystemTime() {
        return this.systemTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
