/*
 * Holds the result of the notification-details query: a list of notifications that the service
 * later stamps with the request's bank ID.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

/**
 * notificationDetailsQuery response
 *
 */
@KeepNotProguard
public class NotificationDetailsResponse extends HuaweiCardBaseResponse {
    /**
     * Left null by the service when absent; the service stamps it only if non-null, then hands it
     * back unchanged.
     */
    private ArrayList<NotificationVo> notifications;

    public ArrayList<NotificationVo> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationVo> notifications) {
        this.notifications = notifications;
    }
}
