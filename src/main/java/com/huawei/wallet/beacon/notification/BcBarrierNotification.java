/*
 * Decides whether and how to show a system notification when an Awareness beacon barrier fires.
 * onReceive checks the barrier status, loads the stored barrier entity by its label and asks
 * NotificationPushLogic for permission. It then queries current beacon data through the Awareness
 * capture client, and the success listener routes the response back through onBeaconStatusSuccess
 * and handleBeaconResponse. A NotifyRunnable on the shared thread pool turns each beacon payload
 * into a notification, skipping one whose id is still showing. The static notifyIds map records
 * posted ids so clearNotification and removeGeofenceNotification can cancel them later.
 */
package com.huawei.wallet.beacon.notification;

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
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.capture.BeaconStatusResponse;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.passcommon.base.beacon.notification.BeaconNotificationBean;
import com.huawei.wallet.beacon.db.BeaconBarrierDBHelper;
import com.huawei.wallet.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.beacon.entity.BeaconNotificationEntity;
import com.huawei.wallet.beacon.report.BeaconReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BeaconStatusSuccessListener;

public class BcBarrierNotification {

    private static final String TAG = "BcBarrierNotification";

    private static final AtomicInteger notifyIdCounter = new AtomicInteger(20000);

    /**
     * Maps two keys per barrier entity, organizationPassId and
     * passTypeIdentifier+organizationPassId, to the last id posted for it; static, so it is shared
     * by every instance and written from pool threads.
     */
    private static final ConcurrentHashMap<String, Integer> notifyIds = new ConcurrentHashMap<>(32);

    private static BcBarrierNotification instance = null;

    private static final Gson gson = new Gson();

    /**
     * Assigned once, on the first getInstance call, and used both as channel id and channel name
     * on API 26 and above.
     */
    private static String channelName;

    private Context context;

    private BcBarrierNotification(Context context) {
        this.context = context;
    }

    /**
     * The Context passed on the first call is kept for the life of the process; later calls return
     * the same instance and ignore their argument.
     */
    public static synchronized BcBarrierNotification getInstance(Context context) {
        if (instance == null) {
            instance = new BcBarrierNotification(context);
            channelName = "beacon_barrier_notification_channel";
        }
        return instance;
    }

    /**
     * Needs API 24; the argument context is used for the barrier DB and the capture client, while
     * the push check and notifications use the stored context.
     */
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LogC.w(TAG, "Awareness can not be used because ths SDK version is lower than 24", false);
            return;
        }
        BarrierStatus barrierStatus = BarrierStatus.extract(intent);
        String label = barrierStatus.getBarrierLabel();
        // Any present status other than 1 is logged as FALSE and ends here, so only a barrier that
        // is currently met goes on.
        if (barrierStatus.getPresentStatus() != 1) {
            LogC.i(TAG, "beaconBarrier BarrierStatus.FALSE : " + label, false);
            return;
        }
        LogC.i(TAG, "beaconBarrier BarrierStatus.TRUE : " + label, false);
        BeaconBarrierDBHelper dbHelper = BeaconBarrierDBHelper.getInstance(context);
        // The label is the lookup key; with no matching row there is nothing to push for.
        BeaconBarrierEntity entity = dbHelper.findFirst("where beaconBarrierLable = ?", "limit 1", new String[]{label});
        if (entity == null) {
            LogC.i(TAG, "beacon entity == null, label === " + label, false);
            return;
        } else if (NotificationPushLogic.isCanPushNotification(this.context, entity.getPassTypeGroup(), entity.getOrganizationPassId())) {
            // The query is asynchronous; only a successful result reaches handleBeaconResponse
            // through the listener, which is given this instance, the label and the entity.
            Awareness.getCaptureClient(context).getBeaconStatus(BeaconStatus.Filter.match("YOUR_BEACON_NAMESPACE", entity.getBeaconType())).addOnSuccessListener(new BeaconStatusSuccessListener(this, label, entity));
        } else {
            LogC.i(TAG, "Not allow to push beacon notification", false);
        }
    }

    /**
     * Moves notification building onto the ThreadPoolManager pool, where one NotifyRunnable
     * handles the whole beacon data list.
     */
    public void handleBeaconResponse(String label, BeaconBarrierEntity entity, BeaconStatusResponse beaconStatusResponse) {
        List<BeaconStatus.BeaconData> beaconDataList = beaconStatusResponse.getBeaconStatus().getBeaconData();
        ThreadPoolManager.getInstance().execute(new NotifyRunnable(label, beaconDataList, entity));
    }

    @RequiresApi(api = 19)
    private void createNotification(String label, BeaconStatus.BeaconData beaconData, BeaconBarrierEntity entity) {
        BeaconNotificationBean beaconNotificationBean;
        // Beacon content is read as UTF-8 JSON; a syntax error is logged and reported with the
        // message, and that beacon yields no notification.
        String notificationStr = new String(beaconData.getContent(), StandardCharsets.UTF_8);
        try {
            beaconNotificationBean = gson.fromJson(notificationStr, BeaconNotificationBean.class);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "createNotification Parse json error.", false);
            BeaconReportManager.reportBeaconLog("Wallet_Beacon_071003", "createNotification Parse json error." + e.getMessage());
            return;
        }
        // Gson returns null for empty input, so an empty payload ends here without a report.
        if (beaconNotificationBean == null) {
            LogC.e(TAG, "createNotification notification content is empty.", false);
            return;
        }
        // The id comes from the text itself, so identical title and content always map to the same
        // id and a repeat post replaces the earlier one.
        int notifyId = notifyIdFor(beaconNotificationBean);
        LogC.i(TAG, "notifyId = " + notifyId, false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setGoBackWalletMainActivity(true);
        data.setUrl(beaconNotificationBean.getUrl());
        data.setTitle(beaconNotificationBean.getTitle());
        data.setCanGoBack(true);
        data.setDicName("awards");
        data.setJsObjList(WalletWebViewActivityUtil.getAwardJsObj(""));
        // notifyId doubles as the PendingIntent request code, so notifications with different ids
        // keep separate intents and their own URLs.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, notifyId, WalletWebViewActivity.getLauchWebViewIntent(this.context, data), 134217728);
        NotificationManager nm = (NotificationManager) this.context.getSystemService("notification");
        // On API 23 and above, if the id last posted for this pass is still in the status bar,
        // nothing new is posted; otherwise the lookup is skipped and the post goes ahead.
        if (notifyIds.containsKey(entity.getOrganizationPassId()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notificationArr = nm.getActiveNotifications();
            int destoryNotifyId = notifyIds.get(entity.getOrganizationPassId()).intValue();
            int length = notificationArr.length;
            for (int i = 0; i < length; i++) {
                if (destoryNotifyId == notificationArr[i].getId()) {
                    LogC.i(TAG, "beacon createNotification : status bar notification exists, so no need to push again.", false);
                    return;
                }
            }
        }
        // Both keys are updated before posting: the first feeds the duplicate check above, the
        // second is what removeGeofenceNotification looks up.
        notifyIds.put(entity.getOrganizationPassId(), Integer.valueOf(notifyId));
        notifyIds.put(entity.getPassTypeIdentifier() + entity.getOrganizationPassId(), Integer.valueOf(notifyId));
        Notification notification;
        // API 26 and above need a channel; creating it on every post is harmless because an
        // existing channel keeps its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelId = new NotificationChannel(channelName, channelName, 4);
            nm.createNotificationChannel(channelId);
            notification = new Notification.Builder(this.context).setChannelId(channelName).setContentTitle(beaconNotificationBean.getTitle()).setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.huaweipay_apk_icon).setStyle(new Notification.BigTextStyle().bigText(beaconNotificationBean.getContent())).build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context).setContentTitle(beaconNotificationBean.getTitle()).setSmallIcon(R.drawable.huaweipay_apk_icon).setAutoCancel(true).setContentIntent(pendingIntent);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(beaconNotificationBean.getTitle()).bigText(beaconNotificationBean.getContent());
            builder.setStyle(style);
            notification = builder.build();
        }
        LogC.i(TAG, "push Beacon notification success.", false);
        // The record is saved only after notify, so the quota in NotificationPushLogic counts
        // posted notifications only.
        nm.notify(notifyId, notification);
        saveNotificationRecord(entity);
        BeaconReportManager.reportBeaconBi(this.context, "beacon_send_push", true, entity.getPassTypeGroup());
        BeaconReportManager.reportBeaconLog("Wallet_Beacon_071003", "Beacon sent push success. passGroup is " + entity.getPassTypeGroup());
    }

    /**
     * Concatenation turns a null part into "null", so 0 is returned only when both parts are empty
     * strings; title "A" and content "B" give "AB".hashCode() = 65*31+66 = 2081.
     */
    private int notifyIdFor(BeaconNotificationBean bean) {
        String content = bean.getTitle() + bean.getContent();
        if (!TextUtils.isEmpty(content)) {
            return content.hashCode();
        }
        return 0;
    }

    private void saveNotificationRecord(BeaconBarrierEntity entity) {
        BeaconNotificationEntity beaconNotificationEntity = new BeaconNotificationEntity();
        beaconNotificationEntity.setBeaconType(entity.getBeaconType());
        beaconNotificationEntity.setOrganizationPassId(entity.getOrganizationPassId());
        beaconNotificationEntity.setPassTypeGroup(entity.getPassTypeGroup());
        beaconNotificationEntity.setPassTypeIdentifier(entity.getPassTypeIdentifier());
        beaconNotificationEntity.setNotificationTime(System.currentTimeMillis());
        if (BeaconNotificationDBHelper.getInstance(this.context).save(beaconNotificationEntity)) {
            LogC.i(TAG, "Save beacon notification record success", false);
        } else {
            LogC.i(TAG, "Save beacon notification record failed", false);
        }
    }

    /**
     * Cancels every id ever recorded but leaves the map intact, so later duplicate checks find
     * those ids inactive and allow a new post.
     */
    public void clearNotification() {
        NotificationManager nm = (NotificationManager) this.context.getSystemService("notification");
        for (Integer notifyId : notifyIds.values()) {
            nm.cancel(notifyId.intValue());
        }
    }

    /**
     * The key is passGroup+passId concatenated; it matches the second key written in
     * createNotification only when passGroup equals the entity's passTypeIdentifier, and
     * cancelling happens only on API 23 and above.
     */
    public void removeGeofenceNotification(String passGroup, String passId) {
        if (notifyIds.containsKey(passGroup + passId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int destoryNotifyId = notifyIds.get(passGroup + passId).intValue();
            ((NotificationManager) this.context.getSystemService("notification")).cancel(destoryNotifyId);
            LogC.i(TAG, "remove Beacon Notification success", false);
        }
    }

    // Entry point for the beacon status success listener.
    public static void onBeaconStatusSuccess(BcBarrierNotification notification, String label, BeaconBarrierEntity entity,
            BeaconStatusResponse response) {
        notification.handleBeaconResponse(label, entity, response);
    }

    /**
     * Inner class, so it calls createNotification on the enclosing instance and shares its context
     * and map.
     */
    class NotifyRunnable implements Runnable {
        private List<BeaconStatus.BeaconData> beaconDataList;
        private String barrierLabel;
        private BeaconBarrierEntity entity;

        public NotifyRunnable(String label, List<BeaconStatus.BeaconData> beaconDataList2, BeaconBarrierEntity entity2) {
            this.beaconDataList = beaconDataList2;
            this.barrierLabel = label;
            this.entity = entity2;
        }

        @Override
        @RequiresApi(api = 19)
        public void run() {
            LogC.i(BcBarrierNotification.TAG, "NotifyRunnable begin", false);
            // Each beacon data item becomes its own createNotification call, so one barrier event
            // can post several notifications, each gated by the duplicate check.
            for (BeaconStatus.BeaconData beaconData : this.beaconDataList) {
                BcBarrierNotification.this.createNotification(this.barrierLabel, beaconData, this.entity);
            }
        }
    }
}
