package com.huawei.wallet.business.huaweicard.function.servicenotice.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * hcard.notification.latest response: the newest notices, null when the reply has no list.
 */
@KeepNotProguard
public class LatestNotificationsResponse extends HuaweiCardBaseResponse {
    private List<NotificationVo> notifications;

    public List<NotificationVo> getNotifications() {
        return notifications;
    }
}
