/*
 * Turns geofence transition broadcasts into notifications for wallet passes. onReceive parses the
 * intent and hands successful data to a pool thread, whose NotifyRunnable sends each triggered
 * geofence to handleGeofenceEvent. That method checks the stored geofence row, the user's setting
 * and the pass state, then either shows a notification or removes the geofence from the service
 * and the local table. The static notificationIds map is shared by all instances and links
 * merchant names and pass keys to posted notification ids; duplicate suppression and cancellation
 * use it. The shared object is obtained through getInstance.
 */
package com.huawei.wallet.passcommon.base.geofence.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.geofence.GeofenceErrorMessages;
import com.huawei.wallet.passcommon.base.geofence.db.GeofenceDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.NotificationDBHelper;
import com.huawei.wallet.passcommon.base.geofence.entity.GeofenceEntity;
import com.huawei.wallet.passcommon.base.geofence.entity.NotificationEntity;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * geofence notification.
 */
public class GeofenceNotification {

    public static final String TAG = "GeofenceNotification";

    public static final String CHANNEL_ID = "geofence_notification_channel";

    /**
     * Starts at 10000 and is read with incrementAndGet, so the first notification id is 10001;
     * each post gets a new id within the process.
     */
    public static final AtomicInteger notificationIdCounter = new AtomicInteger(10000);

    /**
     * Each posted id is stored under two keys: the common merchant name, and pass type id
     * concatenated with organization pass id.
     */
    public static final ConcurrentHashMap<String, Integer> notificationIds = new ConcurrentHashMap<>(32);

    /**
     * Created lazily by getInstance, which keeps the context of the first caller.
     */
    public static GeofenceNotification instance = null;

    public Context context;

    /**
     * Obtained once in the constructor from the stored context.
     */
    public GeofenceService geofenceService;

    public GeofenceNotification(Context context) {
        this.context = context;
        geofenceService = LocationServices.getGeofenceService(context);
    }

    /**
     * define log record.
     *
     * @param event  the event
     * @param content the content
     */
    public static void recordEvent(String event, String content) {
        logEvent(event, content);
    }

    /**
     * handle geofence event.
     *
     * @param requestId  requestId
     * @param conversion conversion
     */
    public static void dispatchGeofenceEvent(GeofenceNotification instance, String requestId, int conversion) {
        // Forwards to the given instance; NotifyRunnable passes its enclosing object here.
        instance.handleGeofenceEvent(requestId, conversion);
    }

    /**
     * get GeofenceNotification instance.
     *
     * @param context the context
     *
     * @return GeofenceNotification
     */
    public static synchronized GeofenceNotification getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create a single object;
        // contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new GeofenceNotification(context);
        }
        return instance;
    }

    public static void logEvent(String event, String content) {
        // Prefixes the content with the class name before reporting.
        BaseHianalyticsUtil.reportEvent(event, "GeofenceNotification : " + content);
    }

    /**
     * cancel all notifications.
     */
    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every stored id. One id can sit under two keys, so it may be cancelled twice;
        // the map itself is left unchanged.
        for (Integer notifyId : notificationIds.values()) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * Synchronized, so geofence events are handled one at a time. A notification is considered
     * only if the geofence row exists, the "allowGeofencingNotice" preference is true, the pass
     * tables and pass data are found, the status is ACTIVE and the pass has not expired. Every
     * other path falls through to removeGeofence.
     */
    public final synchronized void handleGeofenceEvent(String requestId, int conversion) {
        GeofenceEntity geofenceEntity = GeofenceDBHelper.getInstance(context).findFirst(
                "where requestId = ?", "limit 1", new String[]{requestId});
        if (geofenceEntity != null && UserCenterPreferences.getInstance(context).getBoolean("allowGeofencingNotice", false)) {
            MainSubTableInfo subTableInfo = PassOperateManager.getInstance(context).queryMainSubTableInfo(
                    geofenceEntity.getPassTypeIdentifier(), geofenceEntity.getOrganizationPassId());
            if (subTableInfo == null) {
                LogC.info(TAG, "mainSubTableInfo not found", false);
            } else {
                PassDataInfo passDataInfo = PassUtil.fromJson(subTableInfo.getMainTableInfo().getPassData(), PassDataInfo.class);
                if (passDataInfo == null) {
                    LogC.info(TAG, "Pass data not found", false);
                } else if (passDataInfo.getFields() != null && passDataInfo.getFields().getStatus() != null
                        && "ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState())
                        && !PassUtil.isPassExpired(passDataInfo.getFields().getStatus().getExpireTime(),
                        passDataInfo.getPassStyleIdentifier(), context)) {
                    // When the push check refuses, nothing is shown, but the method still returns
                    // below without removing the geofence.
                    if (GeofencePushManager.getInstance(context).checkPushRestrict(passDataInfo.getPassTypeIdentifier(), passDataInfo)) {
                        showNotification(passDataInfo, subTableInfo.getSubInfo(), conversion);
                    }
                    // Returning here keeps an active pass's geofence registered, so it can fire
                    // again later.
                    return;
                }
            }
        }
        // Reached for a missing row, disabled setting, missing pass or inactive or expired pass;
        // geofenceEntity may be null here.
        removeGeofence(requestId, geofenceEntity);
    }

    /**
     * Returns {localized merchant name, localized card name, common merchant name}, and
     * showNotification reads it by these indexes. Example: commonFields merchantName="Cafe" with
     * localizedValue "mk" and a localized entry for the current language with key "mk", value
     * "Café" give {"Café", card name, "Cafe"}.
     */
    public final String[] resolveNotificationTexts(PassDataInfo passDataInfo) {
        String commonMerchantName = null;
        String localizedMerchantName = null;
        String localizedCardName = null;
        String merchantNameKey = null;
        String cardNameKey = null;
        if (passDataInfo.getFields() != null) {
            if (passDataInfo.getFields().getCommonFields() != null) {
                // When several fields share a key, the last non-empty one wins.
                for (PassDataFieldInfo field : passDataInfo.getFields().getCommonFields()) {
                    if ("merchantName".equalsIgnoreCase(field.getKey())
                            && !TextUtils.isEmpty(field.getValue())) {
                        commonMerchantName = field.getValue();
                        // The localized merchant name starts as the raw value and is replaced only
                        // if a matching localized entry is found below.
                        localizedMerchantName = field.getValue();
                        merchantNameKey = field.getLocalizedValue();
                    }
                    if ("name".equalsIgnoreCase(field.getKey())
                            && !TextUtils.isEmpty(field.getValue())) {
                        localizedCardName = field.getValue();
                        cardNameKey = field.getLocalizedValue();
                    }
                }
            }
            if (passDataInfo.getFields().getLocalized() != null) {
                String lang = CommonUtil.getLanguage();
                for (LanguageInfo localized : passDataInfo.getFields().getLocalized()) {
                    // An entry counts for the current language when the language string contains
                    // the entry's language or equals it ignoring case. For example, if getLanguage
                    // returned "en-US", an entry with language "en" would pass.
                    if (!lang.contains(localized.getLanguage()) && !lang.equalsIgnoreCase(localized.getLanguage())) {
                        continue;
                    }
                    // Keys are the localizedValue strings taken from the common fields, compared
                    // ignoring case; a later matching entry overrides an earlier one.
                    if (!TextUtils.isEmpty(merchantNameKey) && merchantNameKey.equalsIgnoreCase(localized.getKey())
                            && !TextUtils.isEmpty(localized.getValue())) {
                        localizedMerchantName = localized.getValue();
                    }
                    if (!TextUtils.isEmpty(cardNameKey) && cardNameKey.equalsIgnoreCase(localized.getKey())
                            && !TextUtils.isEmpty(localized.getValue())) {
                        localizedCardName = localized.getValue();
                    }
                }
            }
        }
        return new String[]{localizedMerchantName, localizedCardName, commonMerchantName};
    }

    public void onReceive(Context context, Intent intent) {
        // Failed transitions are only logged; successful ones are processed off the calling
        // thread.
        GeofenceData geofenceData = GeofenceData.getDataFromIntent(intent);
        if (geofenceData.isSuccess()) {
            ThreadPoolFactory.execute(10010,
                    "GeofenceNotification", "onReceive", new NotifyRunnable(geofenceData));
        } else {
            LogC.info(TAG, "GeofenceData hasError " + geofenceData.getErrorCode(), false);
        }
    }

    /**
     * display geofence notification.
     *
     * @param passDataInfo passDataInfo
     * @param expandInfo   expandInfo
     */

    @HAInstrumented
    public final void showNotification(PassDataInfo passDataInfo, PassTableExpandDBInfo expandInfo, int conversion) {
        // Returns quietly when the user has disabled the wallet message channel.
        if (!NotificationManageUtil.isChannelEnabled(context, "hw_wallet_message_service")) {
            return;
        }
        Intent intent = new Intent();
        String destActivity = null;
        // Only the three listed pass type groups have a detail screen. Any other group, or a
        // missing expandInfo, leaves destActivity null, and nothing is shown.
        if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getPassTypeGroup())) {
            if ("card_loyalty_oversea".equalsIgnoreCase(expandInfo.getPassTypeGroup())) {
                destActivity = "com.huawei.wallet.pass.membership.common.ui.OverSeaLoyaltyCardDetailActivity";
            } else if ("card_gift_oversea".equalsIgnoreCase(expandInfo.getPassTypeGroup())) {
                destActivity = "com.huawei.wallet.pass.giftcard.detail.OverSeaGiftCardDetailActivity";
            } else if ("coupon_offers_oversea".equalsIgnoreCase(expandInfo.getPassTypeGroup())) {
                destActivity = "com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity";
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (destActivity == null) {
            LogC.info(TAG, "destActivity is null", false);
            return;
        }

        String[] array = resolveNotificationTexts(passDataInfo);
        // The common merchant name is required because it is the duplicate-suppression key below.
        if (TextUtils.isEmpty(array[2])) {
            LogC.info(TAG, "Unique merchantName is null", false);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // 同一地点不做多次推送
        if (notificationIds.containsKey(array[2])) {
            // An earlier notification blocks a new one only while it is still active in the status
            // bar; once dismissed, the same merchant can be notified again.
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            int notifyId = notificationIds.get(array[2]);
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (notifyId == statusBarNotification.getId()) {
                    LogC.info(TAG, "status bar notification exists", false);
                    return;
                }
            }
        }

        // The new id is also used as the PendingIntent request code, so each notification gets its
        // own PendingIntent.
        int notifyId = notificationIdCounter.incrementAndGet();
        notificationIds.put(array[2], notifyId);
        // This second key lets cancelNotification find the notification from the pass identifiers
        // alone.
        notificationIds.put(passDataInfo.getPassTypeIdentifier() + passDataInfo.getOrganizationPassId(), notifyId);
        intent.setClassName(context.getPackageName(), destActivity);
        intent.putExtra("PassType", passDataInfo.getPassTypeIdentifier());
        intent.putExtra("PassId", passDataInfo.getOrganizationPassId());
        NotificationInstrumentation.handleIntentByGetActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent,
                context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is registered on every post; the platform treats re-creating an existing
        // channel id as an update of its name rather than a new channel.
        NotificationChannel chanel = new NotificationChannel("hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(chanel);
        // The title is the localized merchant name, and the body formats the hint string with the
        // localized card name as both arguments.
        Notification notification = new Notification.Builder(context)
                .setChannelId("hw_wallet_message_service")
                .setContentTitle(array[0])
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(context.getResources().getString(R.string.wb_notify_geofence_hint, array[1], array[1])))
                .build();
        notificationManager.notify(notifyId, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, notifyId, notification);

        // Saved after notify, so each notification actually posted counts toward the daily limit
        // checked by GeofencePushManager.
        NotificationEntity notificationEntity = new NotificationEntity();
        notificationEntity.setUserId(SHA.b(AccountManager.getInstance().getAccountInfo().getUserId()));
        notificationEntity.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        notificationEntity.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        notificationEntity.setSerialNumber(passDataInfo.getSerialNumber());
        notificationEntity.setTimeStamp(new Date().getTime());
        NotificationDBHelper.getInstance(context).save(notificationEntity);
        // The organization pass id is anonymized before it goes to analytics.
        recordEvent("WalletKitApp_071005",
                String.format(Locale.ENGLISH, "PassType='%s', PassId='%s'",
                        passDataInfo.getPassTypeIdentifier(), PassUtil.anonymize(passDataInfo.getOrganizationPassId())));
    }

    /**
     * The service deletion is asynchronous and its outcome is only reported through the listener.
     * The local row is deleted right away, without waiting for that result.
     */
    public final void removeGeofence(String requestId, GeofenceEntity geofenceEntity) {
        List<String> requestIdList = new ArrayList<>();
        requestIdList.add(requestId);
        Task<Void> removeTask = geofenceService.deleteGeofenceList(requestIdList);
        removeTask.addOnCompleteListener(new GeofenceRemoveCompleteListener(geofenceEntity));

        GeofenceDBHelper.getInstance(context).delete("where requestId = ?", new String[]{requestId});
    }

    /**
     * cancel geofence notification.
     *
     * @param passTypeId pass type id
     * @param passId     pass id
     */
    public void cancelNotification(String passTypeId, String passId) {
        // The key must match the concatenation made in showNotification, e.g. "typeA" + "123"
        // gives "typeA123". The map entry remains after the cancel.
        if (notificationIds.containsKey(passTypeId + passId)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationIds.get(passTypeId + passId));
            LogC.info(TAG, "removeGeofenceNotification success", false);
        }
    }

    /**
     * Reports the outcome of an asynchronous geofence deletion to the log and to analytics.
     */
    public static class GeofenceRemoveCompleteListener implements OnCompleteListener {
        public GeofenceEntity entity;

        public GeofenceRemoveCompleteListener(GeofenceEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onComplete(Task task) {
            if (task.isSuccessful()) {
                LogC.info(TAG, "Geofence notification remove success", false);
                GeofenceNotification.recordEvent("WalletKitApp_071002", "Geofence notification remove success.");
            } else {
                // Turns the task's exception into a readable message for the log and the failure
                // event.
                String geofenceRemoveError = GeofenceErrorMessages.getErrorMessage(task.getException());
                LogC.error(TAG, geofenceRemoveError, false);
                GeofenceNotification.recordEvent("WalletKitApp_071002001",
                        "Geofence notification remove fail: " + geofenceRemoveError);
            }
        }
    }

    /**
     * Non-static, so run can hand its enclosing GeofenceNotification to dispatchGeofenceEvent.
     */
    public class NotifyRunnable implements WalletRunnable {
        public GeofenceData geofenceData;

        public NotifyRunnable(GeofenceData geofenceData) {
            this.geofenceData = geofenceData;
        }

        @Override
        public void run() {
            LogC.info(TAG, "NotifyRunnable begin", false);
            List<Geofence> geofenceList = geofenceData.getConvertingGeofenceList();
            // Conversion values above 1 are ignored; otherwise every converting geofence is
            // dispatched with its unique id.
            if (1 >= geofenceData.getConversion()) {
                for (Geofence geofence : geofenceList) {
                    GeofenceNotification.dispatchGeofenceEvent(GeofenceNotification.this, geofence.getUniqueId(), geofenceData.getConversion());
                }
            }
        }
    }
}
