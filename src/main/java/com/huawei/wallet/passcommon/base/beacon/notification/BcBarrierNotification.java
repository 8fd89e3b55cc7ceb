/*
 * Turns beacon barrier events into either a card activation or a posted notification. An incoming
 * intent is unpacked into a BarrierStatus, whose label selects a stored BeaconBarrierEntity. The
 * entity's action picks the path: "activate" starts the swipe aid service, and any other action
 * asks Awareness for the beacon's payload, which a pooled NotifyRunnable hands item by item to
 * createNotification. Posted notification ids live in the static notifyIds map under two keys,
 * read by the dedupe check, cancelAll and removeNotification. The singleton keeps the context it
 * was first built with and uses it for channels, preferences and database records.
 */
package com.huawei.wallet.passcommon.base.beacon.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.capture.BeaconStatusResponse;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.beacon.db.BeaconBarrierDBHelper;
import com.huawei.wallet.passcommon.base.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.passcommon.base.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.passcommon.base.beacon.entity.BeaconNotificationEntity;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.NotificationManageUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BcBarrierNotification
 */
public class BcBarrierNotification {
    /**
     * TAG
     */
    public static final String TAG = "BcBarrierNotification";

    /**
     * gson
     */
    public static final Gson gson = new Gson();

    /**
     * notifyIds
     */
    public static final ConcurrentHashMap<String, Integer> notifyIds = new ConcurrentHashMap<>(32);

    /**
     * instance
     */
    public static BcBarrierNotification instance = null;

    /**
     * context
     */
    public Context context;

    /**
     * BcBarrierNotification
     *
     * @param context context
     */
    public BcBarrierNotification(Context context) {
        // The stored context is used by the notification, preference and database steps; several
        // methods also take a context parameter, which can differ from this one.
        this.context = context;
    }

    /**
     * getInstance
     *
     * @param context context
     * @return BcBarrierNotification
     */
    public synchronized static BcBarrierNotification getInstance(Context context) {
        // Only the first context is kept; later calls get the same instance whatever context they
        // pass.
        if (instance == null) {
            instance = new BcBarrierNotification(context);
        }

        return instance;
    }

    /**
     * Static bridge that NotifyRunnable uses to hand one beacon item to createNotification on the
     * given instance.
     */
    public static void deliverData(BcBarrierNotification bcBarrierNotification,
                                    BeaconStatus.BeaconData data, BeaconBarrierEntity beaconEntity) {
        bcBarrierNotification.createNotification(data, beaconEntity);
    }

    /**
     * cancelAll
     */
    public void cancelAll() {
        // Cancels every id recorded in notifyIds. Each posted notification is stored under two
        // keys, so the same id comes up twice in the loop.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Collection<Integer> callback = notifyIds.values();
        for (int notifyId : callback) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * onReceive
     *
     * @param context context
     * @param intent  intent
     */
    public void onReceive(Context context, Intent intent) {
        // A null status or an empty label is reported and dropped before any database lookup.
        BarrierStatus barrierStatus = BarrierStatus.extract(intent);
        if (barrierStatus == null || TextUtils.isEmpty(barrierStatus.getBarrierLabel())) {
            LogC.e(TAG, "onReceive param is illegal");
            BeaconReportManager.reportEvent("Wallet_Refuel_Beacon_901001",
                    "BcBarrierNotification" + "onReceive param is illegal");
            return;
        }
        // A present status of 1 is logged as TRUE and any other value as FALSE, but both go on to
        // handleBarrier, because card activation also acts when the beacon is left.
        if (barrierStatus.getPresentStatus() != 1) {
            LogC.info(TAG, "beaconBarrier BarrierStatus.FALSE", false);
        } else {
            LogC.info(TAG, "beaconBarrier BarrierStatus.TRUE", false);
        }
        handleBarrier(barrierStatus, context);
    }

    public final void handleBarrier(BarrierStatus barrierStatus, Context context) {
        String label = barrierStatus.getBarrierLabel();
        // The label is checked again because handleBarrier is public and can be called without
        // going through onReceive.
        if (TextUtils.isEmpty(label)) {
            LogC.logInfo(TAG, "return label is null");
            BeaconReportManager.reportEvent("Wallet_Refuel_Beacon_901001",
                    "BcBarrierNotification return label is null");
            return;
        }

        // The label is bound as a query parameter and "limit 1" keeps a single row, so only the
        // first entity matching the label is used.
        String condition = "where beaconBarrierLable = ?";
        String sort = "limit 1";
        String[] value = {label};
        BeaconBarrierDBHelper dbHelper = BeaconBarrierDBHelper.getInstance(context);
        BeaconBarrierEntity entity = dbHelper.findFirst(condition, sort, value);

        // A label with no stored entity ends quietly with a log line.
        if (entity == null) {
            LogC.info(TAG, "beacon entity == null.", false);
            return;
        }

        respondToBeacon(context, entity, barrierStatus);
    }

    public final void respondToBeacon(Context context, BeaconBarrierEntity entity, BarrierStatus barrierStatus) {
        String action = entity.getBeaconAction();
        BeaconReportManager.reportEvent("BcBarrierNotification",
                "BcBarrierNotification resoponseBeacon for action " + action);
        // Only the exact action "activate" switches the card; any other action, null included,
        // takes the notification path.
        if (TextUtils.equals(action, "activate")) {
            activateBeaconCard(context, entity, barrierStatus);
        } else {
            requestBeaconStatus(context, entity, barrierStatus);
        }
    }

    public final void requestBeaconStatus(Context context, BeaconBarrierEntity entity, BarrierStatus barrierStatus) {
        // Leaving the beacon produces no notification; only a present status of 1 goes on.
        if (barrierStatus.getPresentStatus() != 1) {
            LogC.info(TAG, "notifyBeaconContent FALSE", false);
            return;
        }
        final BeaconBarrierEntity beaconEntity = entity;
        // The push permission is checked with the singleton's context against the entity's pass
        // group and organization pass id.
        if (!NotificationPushLogic.isCanPushNotification(
                this.context, entity.getPassTypeGroup(), entity.getOrganizationPassId()
        )) {
            LogC.info(TAG, "Not allow to push beacon notification", false);
            return;
        }
        // The filter pairs the namespace constant with the entity's beacon type, so only beacons
        // of that type are returned.
        BeaconStatus.Filter filter = BeaconStatus.Filter.match(
                "YOUR_BEACON_NAMESPACE", beaconEntity.getBeaconType()
        );
        // Only a success listener is attached, so a failed status query produces no notification
        // and no log.
        Awareness.getCaptureClient(context)
                .getBeaconStatus(filter)
                .addOnSuccessListener(beaconResponse -> notifyBeaconContent(beaconEntity, beaconResponse));
    }

    public final void notifyBeaconContent(BeaconBarrierEntity entity, BeaconStatusResponse beaconResponse) {
        List<BeaconStatus.BeaconData> dataList = beaconResponse.getBeaconStatus().getBeaconData();
        // The per-item notification work runs on the thread pool under type 10010 rather than in
        // the success callback.
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "notifyBeaconContent",
                new NotifyRunnable(dataList, entity)
        );
    }

    /**
     * NotifyRunnable
     */
    public class NotifyRunnable implements WalletRunnable {
        /**
         * The list and entity are set once in the constructor, and run reads them on the pool
         * thread.
         */
        public List<BeaconStatus.BeaconData> beaconDataList;

        public BeaconBarrierEntity beaconEntity;

        public NotifyRunnable(List<BeaconStatus.BeaconData> beacondataList, BeaconBarrierEntity beaconEntity) {
            this.beaconDataList = beacondataList;
            this.beaconEntity = beaconEntity;
        }

        /**
         * Each beacon item in the list is turned into its own notification attempt, one after
         * another.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void run() {
            LogC.info(TAG, "NotifyRunnable begin", false);
            for (BeaconStatus.BeaconData data : beaconDataList) {
                deliverData(BcBarrierNotification.this, data, beaconEntity);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @HAInstrumented
    public final void createNotification(BeaconStatus.BeaconData data,
                                    BeaconBarrierEntity entity) {
        // When the user has turned off the message channel, the method returns before parsing
        // anything, and nothing is recorded or reported.
        if (!NotificationManageUtil.isChannelSwitchOn(context, "hw_wallet_message_service")) {
            return;
        }
        // The beacon payload bytes are decoded as UTF-8 JSON into a BeaconNotificationBean.
        String jsonData = new String(data.getContent(), StandardCharsets.UTF_8);

        BeaconNotificationBean bean;
        try {

            bean = gson.fromJson(jsonData, BeaconNotificationBean.class);
        } catch (JsonSyntaxException ex) {
            LogC.error(TAG, "createNotification Parse json error.", false);
            BeaconReportManager.reportEvent("Wallet_Beacon_071003",
                    "createNotification Parse json error.");
            return;
        }
        // Gson returns null for empty input, so an empty payload ends here rather than in the
        // catch.
        if (bean == null) {
            LogC.error(TAG, "createNotification notification content is empty.", false);
            return;
        }

        // The id comes from the title and content, so two beacons carrying identical text share
        // one id.
        int notifyId = getNotifyId(bean);
        LogC.info(TAG, "notifyId = " + notifyId, false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setGoBackWalletMainActivity(true);
        intentData.setUrl(bean.getUrl());
        intentData.setTitle(bean.getTitle());
        intentData.setCanGoBack(true);
        intentData.setDicName("awards");
        // 配置接口白名单
        intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(bean.getUrl()));
        Intent intent = WalletWebViewActivity.buildDefaultIntent(context, intentData);
        NotificationInstrumentation.handleIntentByGetActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code is the notify id and FLAG_UPDATE_CURRENT is set, so a later intent with
        // the same id updates the extras of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Dedupe works per organization pass id: if the id last stored for it is still on the
        // status bar, the new item is skipped even when its text differs.
        if (notifyIds.containsKey(entity.getOrganizationPassId())) {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            int notificationId = notifyIds.get(entity.getOrganizationPassId());
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (notificationId == statusBarNotification.getId()) {
                    LogC.info(TAG, "beacon createNotification : status bar "
                            + "notification exists, so no need to push again.", false);
                    return;
                }
            }
        }

        // Two keys are stored. For pass type "p" and organization id "o", the dedupe check reads
        // "o" and removeNotification reads "po".
        notifyIds.put(entity.getOrganizationPassId(), notifyId);
        notifyIds.put(entity.getPassTypeIdentifier() + entity.getOrganizationPassId(), notifyId);

        // The channel is built with high importance and registered on every post before the
        // notification is built.
        NotificationChannel serviceChannel = new NotificationChannel(
                "hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(serviceChannel);
        // Tapping opens the web view intent and the notification cancels itself; BigTextStyle
        // shows the full content.
        Notification notification = new Notification.Builder(this.context)
                .setChannelId("hw_wallet_message_service")
                .setContentTitle(bean.getTitle())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setStyle(new Notification.BigTextStyle().bigText(bean.getContent()))
                .build();
        LogC.info(TAG, "push Beacon notification success.", false);
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(notifyId, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, notifyId, notification);
        // A record is saved only after posting; a failed save is just logged and does not undo the
        // notification.
        saveNotificationRecord(entity);
        BeaconReportManager.reportBeaconBi(this.context, "beacon_send_push",
                true, entity.getPassTypeGroup());
        BeaconReportManager.reportEvent("Wallet_Beacon_071003",
                "Beacon sent push success. passGroup is " + entity.getPassTypeGroup());
    }

    public final int getNotifyId(BeaconNotificationBean bean) {
        // A null title or content becomes "null" in the concatenation, so 0 comes back only when
        // both are empty strings. Title "A" with content "B" gives "AB", whose hash is 65 * 31 +
        // 66 = 2081.
        String text = bean.getTitle() + bean.getContent();

        if (!TextUtils.isEmpty(text)) {
            return text.hashCode();
        }
        return 0;
    }

    public final void saveNotificationRecord(BeaconBarrierEntity barrierEntity) {
        BeaconNotificationEntity notificationEntity = new BeaconNotificationEntity();
        notificationEntity.setBeaconType(barrierEntity.getBeaconType());
        notificationEntity.setOrganizationPassId(barrierEntity.getOrganizationPassId());
        notificationEntity.setPassTypeGroup(barrierEntity.getPassTypeGroup());
        notificationEntity.setPassTypeIdentifier(barrierEntity.getPassTypeIdentifier());
        // The record is stamped with the current wall clock time in milliseconds.
        notificationEntity.setNotificationTime(System.currentTimeMillis());
        BeaconNotificationDBHelper dbHelper = BeaconNotificationDBHelper.getInstance(context);
        if (!dbHelper.save(notificationEntity)) {
            LogC.info(TAG, "Save beacon notification record failed", false);
        } else {
            LogC.info(TAG, "Save beacon notification record success", false);
        }
    }

    public final void activateBeaconCard(Context context, BeaconBarrierEntity entity, BarrierStatus barrierStatus) {
        LogC.logInfo(TAG, "activateBeaconCard start");
        // The default aid marker is what gets sent when the beacon is left.
        String activateAid = "switch_to_default_aid";
        // Any status other than 1 is treated as leaving the beacon and falls through to start the
        // service with the default aid.
        if (barrierStatus.getPresentStatus() != 1) {
            BeaconReportManager.reportEvent(TAG,
                    "BcBarrierNotification activateBeaconCard leave beacon");
            LogC.logInfo(TAG, "activateBeaconCard SWITCH_TO_DEFAULT");
        } else {
            String passType = entity.getPassTypeIdentifier();
            String serviceId = entity.getOrganizationPassId();

            BaseCardInfo aidInfo = WalletTAProxy.getTaInfo(this.context, passType, serviceId);
            // On entering, the card must have TA info with card status 2; otherwise the method
            // returns without starting the service.
            if (aidInfo != null && aidInfo.getCardStatus() == 2) {
                activateAid = aidInfo.getAid();
            } else {
                LogC.e(TAG,
                        "activateBeaconCard taCardInfo is null or not opened for passType " + passType);
                return;
            }

            BeaconReportManager.reportEvent("BcBarrierNotification",
                    "BcBarrierNotification activateBeaconCard" + " enter beacon for passtype " + passType
                            + " and aid is " + activateAid);
        }
        Intent activateIntent = new Intent();
        activateIntent.setClassName(this.context.getPackageName(),
                "com.huawei.nfc.carrera.ui.swipe.RetrieveIntelligentSwipeAidListService");
        // The service gets reason 103, the chosen aid and the source "Activate_Beacon" as extras.
        activateIntent.putExtra("notify_reason", 103);
        activateIntent.putExtra("active_aid", activateAid);
        activateIntent.putExtra("active_source", "Activate_Beacon");
        String key =
                "key_intelligent_switch_beacon_aid_sp";
        // The stored beacon aid key is cleared before each service start, on enter and on leave
        // alike.
        NFCPreferences.getInstance(this.context).remove(key);
        LogC.logInfo(TAG, "activateBeaconCard activateAid is " + activateAid);
        // The component is named from the singleton context's package, but the start goes through
        // the context passed in.
        context.startService(activateIntent);
    }

    /**
     * 删除Beacon通知
     *
     * @param passTypeIdentifier passTypeIdentifier
     * @param organizationPassId organizationPassId
     */
    public void removeNotification(String passTypeIdentifier, String organizationPassId) {
        // Only the combined pass type plus organization id key is looked up; when it is absent the
        // call does nothing.
        if (!notifyIds.containsKey(passTypeIdentifier + organizationPassId)) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyIds.get(passTypeIdentifier + organizationPassId));
        LogC.info(TAG, "remove Beacon Notification success", false);
    }
}
