/*
 * Sends wallet notification and user-setting requests to the card server and returns the typed
 * responses. Each method builds an HCardRestClientRequest from the request, one command string and
 * the server address looked up for that command, then parses the reply into the matching response
 * class. Three methods first check the account login and return a locally built error response
 * without a network call. The two notification queries then copy the request's bank ID onto each
 * returned notification. A log prefix, set and cleared through the process-trace methods, is
 * shared by every later call.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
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
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Class NotificationServiceImpl implements interface NotificationService
 *
 */
public class NotificationServiceImpl extends CommonCardServer implements NotificationService {
    /**
     * the tag of the class
     */
    public static final String TAG = "NotificationServiceImpl";

    /**
     * Process prefix set by setProcessPrefix; logPrefix is built from it. Both are public, mutable
     * and shared by every call on this instance.
     */
    public String processPrefix = "";

    /**
     * Added before every start and end log line; the error log lines do not use it.
     */
    public String logPrefix = "";

    /**
     * Constructor
     *
     * @param context the context
     */
    public NotificationServiceImpl(Context context) {
        // The base constructor supplies mContext, which is used for the login check and for each
        // request.
        super(context);
    }

    @Override
    public SettingStatusQueryResponse querySettingStatus(SettingStatusQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "settingStatusQuery start.", false);
        // check if the user logged in
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            // The response is built here with returnCode -123321, and no server call is made.
            // queryUserSetting and queryLatestNotifications use the same path and code.
            SettingStatusQueryResponse response = new SettingStatusQueryResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "settingStatusQuery failed because user does not login", false);
            return response;
        }

        // The same command string is used for the address lookup and the client request, so both
        // must be changed together.
        String serverAddress = getServerAddress("hcard.setting.status.query", "HuaweiCard");
        HCardRestClientRequest client = new HCardRestClientRequest(request, "hcard.setting.status.query",
            mContext, serverAddress);
        // The client parses the reply into the given class, so this class must match the response
        // type for this command.
        SettingStatusQueryResponse response = client.doRestClientRequest(SettingStatusQueryResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "settingStatusQuery end.", false);
        return response;
    }

    @Override
    public UserSettingQueryResponse queryUserSetting(UserSettingQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "userSettingQuery start.", false);
        // check if the user logged in
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            UserSettingQueryResponse response = new UserSettingQueryResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "userSettingQuery failed because user does not login", false);
            return response;
        }

        String serverAddress = getServerAddress("hcard.user.setting.query", "HuaweiCard");
        HCardRestClientRequest client = new HCardRestClientRequest(request, "hcard.user.setting.query",
            mContext, serverAddress);
        UserSettingQueryResponse response = client.doRestClientRequest(UserSettingQueryResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "userSettingQuery end.", false);
        return response;
    }

    @Override
    public UserSettingUpdateResponse updateUserSetting(UserSettingUpdateRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "userSettingUpdate start.", false);
        // Unlike the three guarded methods, this one does not consult AccountManager before
        // sending, so login state is not checked here.
        String serverAddress = getServerAddress("hcard.user.setting.update", "HuaweiCard");
        HCardRestClientRequest client = new HCardRestClientRequest(request, "hcard.user.setting.update",
            mContext, serverAddress);
        UserSettingUpdateResponse response = client.doRestClientRequest(UserSettingUpdateResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "userSettingUpdate end.", false);
        return response;
    }

    @Override
    public NotificationDetailsResponse queryNotificationDetails(NotificationDetailsRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "queryDisplayNotification start.", false);
        // Like updateUserSetting, this method sends at once and has no login check.
        String serverAddress = getServerAddress("hcard.notification.details", "HuaweiCard");
        HCardRestClientRequest client = new HCardRestClientRequest(request, "hcard.notification.details",
            mContext, serverAddress);
        NotificationDetailsResponse response = client.doRestClientRequest(NotificationDetailsResponse.class);
        // If the response or its notifications list is null, the bank-ID step is skipped, and the
        // response, even a null one, is returned as it is.
        Optional.ofNullable(response).map(NotificationDetailsResponse::getNotifications)
            .ifPresent(list -> setBankIdsForDetails(request, list));
        LogHuaweiCard.info(TAG, logPrefix + "queryDisplayNotification end.", false);
        return response;
    }

    /**
     * Gives every notification in the list the same bank ID, taken from the request. It mutates
     * the list's elements in place.
     */
    public static void setBankIdsForDetails(NotificationDetailsRequest request,
        ArrayList<NotificationVo> notifications) {
        notifications.forEach(notice -> setBankIdForDetail(request, notice));
    }

    /**
     * Overwrites any bank ID the notification already had.
     */
    public static void setBankIdForDetail(NotificationDetailsRequest request, NotificationVo notice) {
        notice.setBankId(request.getBankId());
    }

    @Override
    public LatestNotificationsResponse queryLatestNotifications(LatestNotificationsRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "queryLatestNotification start.", false);
        // check if the user logged in
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            LatestNotificationsResponse response = new LatestNotificationsResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "queryLatestNotification failed because user does not login", false);
            return response;
        }

        String serverAddress = getServerAddress("hcard.notification.latest", "HuaweiCard");
        HCardRestClientRequest client = new HCardRestClientRequest(request, "hcard.notification.latest",
            mContext, serverAddress);
        LatestNotificationsResponse response = client.doRestClientRequest(LatestNotificationsResponse.class);
        // Same null-tolerant step as in queryNotificationDetails: a null response or list is
        // simply returned.
        Optional.ofNullable(response).map(LatestNotificationsResponse::getNotifications)
            .ifPresent(list -> setBankIdsForLatest(request, list));
        LogHuaweiCard.info(TAG, logPrefix + "queryLatestNotification end.", false);
        return response;
    }

    /**
     * Takes a List, while the details variant takes an ArrayList, to match what each response's
     * getter returns.
     */
    public static void setBankIdsForLatest(LatestNotificationsRequest request, List<NotificationVo> notifications) {
        notifications.forEach(notice -> setBankIdForLatest(request, notice));
    }

    public static void setBankIdForLatest(LatestNotificationsRequest request, NotificationVo notice) {
        notice.setBankId(request.getBankId());
    }

    /**
     * The processType argument is ignored; only processPrefix affects later logging.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String processType) {
        this.processPrefix = processPrefix;
        // Example: processPrefix "P1|" gives logPrefix "P1|NotificationServiceImpl:", so a log
        // line reads "P1|NotificationServiceImpl:settingStatusQuery start.".
        this.logPrefix = this.processPrefix + "NotificationServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines carry no prefix at all, not even the class
        // name.
        this.processPrefix = "";
        this.logPrefix = this.processPrefix;
    }
}
