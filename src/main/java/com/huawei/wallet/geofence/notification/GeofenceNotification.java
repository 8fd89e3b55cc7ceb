/*
 * Reacts to geofence transition intents from the HMS location service by moving the work onto a
 * thread pool. For each converting geofence it looks up the stored geofence record and its pass,
 * then either shows a status-bar notification that opens the pass detail screen or deletes the
 * geofence from both the location service and the local table. The static map notificationIds is
 * shared by every path: showNotification fills it to skip duplicates, and clearNotification and
 * removeGeofenceNotification read it to cancel notifications. getInstance must run before anything
 * else, because it creates the singleton and loads the channel name on that first call.
 */
package com.huawei.wallet.geofence.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.base.R;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.base.pass.model.LanguageInfo;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.geofence.GeofenceErrorMessages;
import com.huawei.wallet.geofence.db.GeofenceDBHelper;
import com.huawei.wallet.geofence.db.NotificationDBHelper;
import com.huawei.wallet.geofence.entity.GeofenceEntity;
import com.huawei.wallet.geofence.entity.NotificationEntity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Geofence notification sender
 */
public class GeofenceNotification {
    private static final String TAG = "GeofenceNotification";

    /**
     * Because incrementAndGet is used, the first notification gets id 10001 and each later one
     * gets the next integer.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(10000);

    /**
     * Each shown notification is stored under two keys that share the same id: the merchant name,
     * and passTypeIdentifier concatenated directly with organizationPassId (for example "typeA" +
     * "42" gives "typeA42").
     */
    private static final ConcurrentHashMap<String, Integer> notificationIds = new ConcurrentHashMap<>(32);

    private static GeofenceNotification instance = null;

    /**
     * Static and assigned only when the singleton is first built, so the channel keeps the string
     * resolved in that first context's locale.
     */
    private static String channelName;

    private Context context = null;

    private GeofenceService geofenceService;

    private GeofenceNotification(Context context) {
        this.context = context;
        this.geofenceService = LocationServices.getGeofenceService(context);
    }

    /**
     * Only the Context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static synchronized GeofenceNotification getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceNotification(context);
            channelName = context.getResources().getString(R.string.wb_notify_geofence_channel);
        }
        return instance;
    }

    /**
     * Synchronized, so events from concurrent NotifyRunnable tasks are handled one at a time. The
     * geofence is deleted when the record is missing, the "allowGeofencingNotice" preference is
     * off (it defaults to false), the pass row or pass data is missing, the state is not ACTIVE,
     * or the pass has expired. If checkPushRestrict returns false, no notice is shown but the
     * geofence stays registered.
     */
    private synchronized void handleGeofenceEvent(String requestId, int conversion) {
        boolean needShowNotification = true;
        GeofenceDBHelper dbHelper = GeofenceDBHelper.getInstance(context);
        GeofenceEntity entity = dbHelper.findFirst("where requestId = ?", "limit 1",
                new String[] {requestId});
        // unknown geofence or notices disabled: the geofence is removed
        if (entity == null
                || !UserCenterPreferences.getInstance(context).getValue("allowGeofencingNotice",
                false)) {
            needShowNotification = false;
        } else {
            MainSubTableInfo mainSubTableInfo =
                    PassOperateManager.getInstance(context).getMainSubTableInfoData(
                            entity.getPassTypeIdentifier(), entity.getOrganizationPassId());

            if (mainSubTableInfo == null) {
                LogC.i(TAG, "mainSubTableInfo not found", false);
                needShowNotification = false;
            } else {
                PassDataInfo passData = PassUtil.jsonToObject(
                        mainSubTableInfo.getmPassDBInfo().getPassData(), PassDataInfo.class);

                if (passData == null) {
                    LogC.i(TAG, "Pass data not found", false);
                    needShowNotification = false;
                } else {
                    // The state comparison ignores case, and a missing fields or status object
                    // counts as inactive.
                    if (passData.getFields() == null ||
                            passData.getFields().getStatus() == null ||
                            !"ACTIVE".equalsIgnoreCase(
                                    passData.getFields().getStatus().getState())) {
                        // inactive pass: the geofence is removed
                        needShowNotification = false;
                    } else if (PassUtil.isPassExpired(passData.getFields().getStatus().getExpireTime())) {
                        // expired pass: the geofence is removed
                        needShowNotification = false;
                    } else if (GeofencePushManager.getInstance(context).checkPushRestrict(
                            passData.getPassTypeIdentifier(),
                            passData)) {
                        showNotification(passData,
                                mainSubTableInfo.getmPassTableExpandDBInfo(), conversion);
                    }
                }
            }
        }

        // When entity is null, removal still runs by requestId, and the listener receives the null
        // entity.
        if (!needShowNotification) {
            removeGeofence(requestId, entity);
        }
    }

    /**
     * The local row is deleted right away, without waiting for the service result, so a failed
     * service deletion is only logged by the listener.
     */
    private void removeGeofence(String requestId, GeofenceEntity entity) {
        List<String> removeList = new ArrayList<>();
        removeList.add(requestId);
        geofenceService.deleteGeofenceList(removeList).addOnCompleteListener(
                new GeofenceRemoveCompleteListener(entity));
        GeofenceDBHelper.getInstance(context).delete("where requestId = ?",
                new String[] {requestId});
    }

    /**
     * The target screen is chosen from the pass type group, and only three groups have a screen.
     * Any other group, or a missing group, returns before any id is assigned or anything is saved.
     */
    private void showNotification(PassDataInfo passData, PassTableExpandDBInfo passExpandInfo, int conversion) {
        Intent intent = new Intent();
        String destActivity = null;
        if (passExpandInfo != null && !TextUtils.isEmpty(passExpandInfo.getPassTypeGroup())) {
            String passTypeGroup = passExpandInfo.getPassTypeGroup();
            if ("card_loyalty_oversea".equalsIgnoreCase(passTypeGroup)) {
                destActivity = "com.huawei.wallet.pass.oversea.view.detail.OverSeaLoyaltyCardDetailActivity";
            } else if ("card_gift_oversea".equalsIgnoreCase(passTypeGroup)) {
                destActivity = "com.huawei.wallet.pass.oversea.giftcards.detail.OverSeaGiftCardDetailActivity";
            } else if ("coupon_offers_oversea".equalsIgnoreCase(passTypeGroup)) {
                destActivity = "com.huawei.wallet.pass.oversea.view.detail.OverSeaCuponOffersDetailActivity";
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        if (destActivity == null) {
            LogC.i(TAG, "destActivity is null", false);
            return;
        }

        // The array order is title, content, merchantName. Deduplication is keyed on the raw
        // merchant name, so a notice is dropped when that name is empty.
        String[] notificationTexts = extractNotificationTexts(passData);
        if (TextUtils.isEmpty(notificationTexts[2])) {
            LogC.i(TAG, "Unique merchantName is null", false);
            return;
        }

        int notificationId;
        boolean isExists = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Active notifications can only be listed on API 23 and above. On older versions every
        // event posts a fresh notification. A tracked id that is no longer on the status bar falls
        // through and gets a new id.
        if (notificationIds.containsKey(notificationTexts[2]) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            notificationId = notificationIds.get(notificationTexts[2]);
            for (StatusBarNotification notify : notifications) {
                if (notificationId == notify.getId()) {
                    isExists = true;
                    LogC.i(TAG, "status bar notification exists", false);
                    break;
                }
            }

            if (isExists) {
                return;
            }
        }
        // The new id overwrites both map keys, so older ids for the same merchant or pass are no
        // longer tracked.
        notificationId = notificationIdCounter.incrementAndGet();

        notificationIds.put(notificationTexts[2], notificationId);
        notificationIds.put(passData.getPassTypeIdentifier() + passData.getOrganizationPassId(),
                notificationId);
        intent.setClassName(context.getPackageName(), destActivity);
        intent.putExtra("PassType", passData.getPassTypeIdentifier());
        intent.putExtra("PassId", passData.getOrganizationPassId());
        // Using notificationId as the request code keeps each PendingIntent distinct, so one
        // pass's extras don't replace another's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // On API 26 and above the channel must exist before posting. Recreating it with the fixed
        // id "geofence_notification_channel" on every call reuses that same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel = new NotificationChannel("geofence_notification_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mNotificationChannel);

            // The hint string receives the content text as both of its format arguments.
            notification = new Notification.Builder(context).setChannelId("geofence_notification_channel").setContentTitle(notificationTexts[0])
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent).setSmallIcon(R.drawable.huaweipay_apk_icon)
                    .setStyle(new Notification.BigTextStyle().bigText(
                            context.getResources().getString(R.string.wb_notify_geofence_hint, notificationTexts[1], notificationTexts[1])))
                    .build();
        } else {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context).setContentTitle(notificationTexts[0])
                            .setSmallIcon(R.drawable.huaweipay_apk_icon)
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent);

            NotificationCompat.BigTextStyle bigTextStyle =
                    new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(notificationTexts[0]).bigText(
                    context.getResources().getString(R.string.wb_notify_geofence_hint, notificationTexts[1], notificationTexts[1]));
            mBuilder.setStyle(bigTextStyle);
            notification = mBuilder.build();
        }

        notificationManager.notify(notificationId, notification);

        // Each shown notification is saved with the SHA-256 of the account user id and the current
        // time. GeofencePushManager counts these rows to enforce the daily limit.
        NotificationEntity notificationEntity = new NotificationEntity();
        notificationEntity.setUserId(SHA.sha256Encrypt(AccountManager.getInstance().getAccountInfo().getUserId()));
        notificationEntity.setPassTypeIdentifier(passData.getPassTypeIdentifier());
        notificationEntity.setOrganizationPassId(passData.getOrganizationPassId());
        notificationEntity.setSerialNumber(passData.getSerialNumber());
        notificationEntity.setTimeStamp(new Date().getTime());
        NotificationDBHelper.getInstance(context).save(notificationEntity);
        reportLog("WalletKitApp_071005", String.format(Locale.ENGLISH, "PassType='%s', PassId='%s'",
                passData.getPassTypeIdentifier(), passData.getOrganizationPassId()));
    }

    /**
     * A failed GeofenceData is logged with its error code and dropped. Successful data is handled
     * on a ThreadPoolManager thread, not the caller's thread.
     */
    public void onReceive(Context context, Intent intent) {
        GeofenceData geofenceData = GeofenceData.getDataFromIntent(intent);
        if (!geofenceData.isSuccess()) {
            LogC.i(TAG, "GeofenceData hasError " + geofenceData.getErrorCode(), false);
            return;
        }
        ThreadPoolManager.getInstance().execute(new NotifyRunnable(geofenceData));
    }

    /**
     * The title and merchantName come from the common field with key "merchantName", and the
     * content comes from the field with key "name". Fields with empty values are skipped, and the
     * last match wins. Only the title and content can be replaced by localized text; merchantName
     * keeps the raw value.
     */
    private String[] extractNotificationTexts(PassDataInfo passData) {
        String content = null;
        String title = null;
        String merchantName = null;
        if (passData.getFields() != null) {
            String titleKey = null;
            String contentKey = null;
            if (passData.getFields().getCommonFields() != null) {
                for (PassDataFieldInfo commonField : passData.getFields().getCommonFields()) {
                    if ("merchantName".equalsIgnoreCase(commonField.getKey()) && !TextUtils.isEmpty(commonField.getValue())) {
                        title = commonField.getValue();
                        merchantName = commonField.getValue();
                        // The field's localized value is used as a key into the localized list,
                        // not shown directly.
                        titleKey = commonField.getLocalizedValue();
                    }
                    if ("name".equalsIgnoreCase(commonField.getKey()) && !TextUtils.isEmpty(commonField.getValue())) {
                        content = commonField.getValue();
                        contentKey = commonField.getLocalizedValue();
                    }
                }
            }

            if (passData.getFields().getLocalized() != null) {
                String language = CommonUtil.getLanguage();

                for (LanguageInfo languageInfo : passData.getFields().getLocalized()) {
                    // A language entry matches when the device language contains its code or
                    // equals it ignoring case. For example, a device language "en-US" matches an
                    // entry "en".
                    if (language.contains(languageInfo.getLanguage()) || language.equalsIgnoreCase(languageInfo.getLanguage())) {
                        if (!TextUtils.isEmpty(titleKey) && titleKey.equalsIgnoreCase(languageInfo.getKey()) && !TextUtils.isEmpty(languageInfo.getValue())) {
                            title = languageInfo.getValue();
                        }

                        if (!TextUtils.isEmpty(contentKey) && contentKey.equalsIgnoreCase(languageInfo.getKey()) && !TextUtils.isEmpty(languageInfo.getValue())) {
                            content = languageInfo.getValue();
                        }
                    }
                }
            }
        }

        return new String[] {title, content, merchantName};
    }

    /**
     * Every tracked id is cancelled, so each id is cancelled twice because it is stored under two
     * keys. The map itself is left unchanged.
     */
    public void clearNotification() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (Integer notificationId : notificationIds.values()) {
            notificationManager.cancel(notificationId);
        }
    }

    private static void reportLog(String eventID, String content) {
        BaseHianalyticsUtil.reportLog(eventID, "GeofenceNotification : " + content);
    }

    /**
     * The key is built the same way showNotification stores it, by concatenating the two strings
     * directly. On versions below API 23 nothing is cancelled.
     */
    public void removeGeofenceNotification(String passTypeIdentifier, String orgPassId) {
        if (notificationIds.containsKey(passTypeIdentifier + orgPassId) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(notificationIds.get(passTypeIdentifier + orgPassId));
            LogC.i(TAG, "removeGeofenceNotification success", false);
        }
    }

    /**
     * Only logs and reports the outcome of the service-side deletion. The entity can be null, and
     * it is then reported as "null" through string concatenation.
     */
    static class GeofenceRemoveCompleteListener implements OnCompleteListener {
        private GeofenceEntity entity = null;

        public GeofenceRemoveCompleteListener(GeofenceEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onComplete(Task task) {
            if (task.isSuccessful()) {
                LogC.i(TAG, "Geofence notification remove success", false);
                reportLog("WalletKitApp_071002", "Geofence notification remove success: " + entity);
            } else {
                String errorString = GeofenceErrorMessages.getErrorString(task.getException());
                LogC.e(TAG, errorString, false);
                reportLog("WalletKitApp_071002001", "Geofence notification remove fail: " + errorString);
            }
        }
    }

    class NotifyRunnable implements Runnable {
        private GeofenceData geofenceData;

        public NotifyRunnable(GeofenceData geofenceData) {
            this.geofenceData = geofenceData;
        }

        @Override
        public void run() {
            LogC.i(TAG, "NotifyRunnable begin", false);

            List<Geofence> geofences = geofenceData.getConvertingGeofenceList();

            // Only events with a conversion value of 1 or less are handled; every other value
            // skips the whole list.
            if (geofenceData.getConversion() <= 1) {
                for (Geofence geofence : geofences) {
                    handleGeofenceEvent(geofence.getUniqueId(), geofenceData.getConversion());
                }
            }
        }
    }
}
