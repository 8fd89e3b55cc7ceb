/*
 * Paging cursor attached to a notice details request. NoticeDisplayPresenter.queryNotices fills it
 * from the last notice of the previous page (its id and effective time) plus the current account's
 * user id. A request with no cursor counts as a first-page query.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * NotificationDetailsPageFactor
 */
@KeepNotProguard
public class NotificationDetailsPageFactor {
    private String effectiveTime;

    private String notificationId;

    private String userId;

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
