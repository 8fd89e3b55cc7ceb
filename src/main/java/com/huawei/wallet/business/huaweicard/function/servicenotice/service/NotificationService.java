package com.huawei.wallet.business.huaweicard.function.servicenotice.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.LatestNotificationsRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.NotificationDetailsRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.SettingStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.LatestNotificationsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.NotificationDetailsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;

/**
 * Interface NotificationService
 *
 */
public interface NotificationService extends WalletProcessTraceBase {
    /**
     * query the setting status
     *
     * @param request the request
     * @return the response
     */
    SettingStatusQueryResponse querySettingStatus(SettingStatusQueryRequest request);

    /**
     * query the user's setting status
     *
     * @param request the request
     * @return the response
     */
    UserSettingQueryResponse queryUserSetting(UserSettingQueryRequest request);

    /**
     * update the user's setting
     *
     * @param request the request
     * @return the response
     */
    UserSettingUpdateResponse updateUserSetting(UserSettingUpdateRequest request);

    /**
     * query the notification details
     *
     * @param request the request
     * @return the response to the request
     */
    NotificationDetailsResponse queryNotificationDetails(NotificationDetailsRequest request);

    /**
     * query the latest notification
     *
     * @param request the request
     * @return the response to the request
     */
    LatestNotificationsResponse queryLatestNotifications(LatestNotificationsRequest request);
}
