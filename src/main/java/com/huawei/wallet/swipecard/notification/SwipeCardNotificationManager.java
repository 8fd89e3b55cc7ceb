/*
 * Turns a parsed swipe-card push message into a system notification, with a limit on how often one
 * is shown. showSwipeCardPush checks the bean on the calling thread. It then moves to a pool
 * thread, reads an hour count from a dictionary, compares it with the last push time in user
 * preferences through isSatisfyTime, stores the new time and calls createSwipeCardNotification.
 * That method posts only when createAvailableIntent resolves a target activity and the message
 * channel switch is on. Notification ids come from a static counter shared by all instances, and
 * parsePushBean is a separate Gson entry that yields null on malformed JSON.
 */
package com.huawei.wallet.swipecard.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.SwipeCardPushBean;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.util.NotificationManageUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SwipeCardNotificationManager {
    /**
     * Fallback gap between pushes: 7200000 ms is 2 hours, kept when the dictionary value does not
     * parse as a number.
     */
    public static final long DEFAULT_PUSH_INTERVAL_MS = 7200000L;

    /**
     * Static, so ids keep rising across instances, and the first notification gets 30001 because
     * incrementAndGet runs before use. Distinct ids also give each PendingIntent its own request
     * code.
     */
    public static final AtomicInteger notificationIdCounter = new AtomicInteger(30000);

    /**
     * Tried in this order by createAvailableIntent; the first one the package manager resolves is
     * used.
     */
    public static final String[] ACTIVITY_NAMES = new String[] {"com.huawei.intelligent.main.activity.activities.ExpressActivity", "com.huawei.intelligent.main.activity.activities.InfoListActivity", "com.huawei.intelligent.main.activity.activities.ExpressListActivity"};

    public static final String TAG = "SwipeCardNotificationManager";

    public Context context;

    /**
     * The context must be non-null. Only its application context is kept, so a caller may pass an
     * activity without the manager holding on to it.
     */
    public SwipeCardNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reuses one Intent object and changes only its class name on each attempt. Returns it for the
     * first listed activity that resolves, or null when none resolves or there is no package
     * manager.
     */
    public Intent createAvailableIntent() {
        Intent smartIntent = new Intent();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            LogC.errorWithFlag(TAG, "isIntentAvailable packageManager is null", false);
            return null;
        }
        int i = 0;
        int size = ACTIVITY_NAMES.length;
        while (true) {
            if (i < size) {
                String activityName = ACTIVITY_NAMES[i];
                ActivityUtil.setIntentPackage(smartIntent, "com.huawei.intelligent");
                smartIntent.setClassName("com.huawei.intelligent", activityName);
                List<ResolveInfo> list = packageManager.queryIntentActivities(smartIntent, 0);
                // A null or empty query result means this activity cannot be started, so the loop
                // moves on to the next name.
                if (list == null || list.size() <= 0) {
                    LogC.errorWithFlag(TAG, "isIntentAvailable list is null, activityName = " + activityName, false);
                    i++;
                } else {
                    return smartIntent;
                }
            } else {
                // Every name failed; null tells createSwipeCardNotification to skip posting.
                smartIntent = null;
                break;
            }
        }
        return smartIntent;
    }

    /**
     * Needs both a resolved intent and the channel switch on; either failure ends in the same log
     * line with nothing posted. contentTitle may be null when getPassGroupTitle finds no
     * access-card group.
     */
    @HAInstrumented
    public final void createSwipeCardNotification(SwipeCardPushBean swipeCardPushBean, String contentTitle) {
        Intent intent = createAvailableIntent();
        if (NotificationManageUtil.isChannelSwitchOn(this.context, "hw_wallet_message_service") && intent != null) {
            intent.setFlags(335544320);
            // The same fresh id serves as the notification id and as the PendingIntent request
            // code.
            int id = notificationIdCounter.incrementAndGet();
            Bitmap bitmap = UiUtil.decodeResourceBitmap(this.context, this.context.getResources(), R.drawable.ic_express);
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
            // The instrumentation hooks wrap the PendingIntent.getActivity call with identical
            // arguments, one before it and one after it.
            NotificationInstrumentation.handleIntentByGetActivity(this.context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent intentSmartMain = PendingIntent.getActivity(this.context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationInstrumentation.handlePendingIntentByGetActivity(intentSmartMain, this.context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            // The channel is created on each post. Android requires a channel before notify on
            // 8.0+, and re-creating an existing id does not reset the user's settings for it.
            notificationManager.createNotificationChannel(new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(this.context, "hw_wallet_message_service"), 4));
            // Auto-cancel removes the notification once tapped, and the tap opens the resolved
            // activity through the PendingIntent.
            Notification notification = new Notification.Builder(this.context).setChannelId(
                    "hw_wallet_message_service").setContentTitle(contentTitle).setContentText(
                    swipeCardPushBean.getContent()).setAutoCancel(true).setContentIntent(
                    intentSmartMain).setSmallIcon(R.drawable.wallet_notification_icon).setLargeIcon(bitmap).build();
            notificationManager.notify(id, notification);
            NotificationInstrumentation.onNotifyEvent(notificationManager, id, notification);
            // Success is reported with the bean's pass type; the failure path above reports
            // nothing.
            ReportWalletKitEventManager.getInstance(this.context).reportSwipeCardExpressNoticeToBI(swipeCardPushBean.getPassType(), "Swipe accesscard create express notification successfully");
            LogC.infoWithFlag(TAG, "createSwipeCardNotification push notice now.", false);
            return;
        }
        LogC.infoWithFlag(TAG, "createSwipeCardNotification isIntentAvailable intent is null", false);
    }

    /**
     * Returns null when the JSON is malformed, and Gson also returns null for null or empty input,
     * so callers must handle null. showSwipeCardPush rejects a null bean.
     */
    public SwipeCardPushBean parsePushBean(String pushBeanStr) {
        Gson gson = new Gson();
        SwipeCardPushBean cardPushBean = null;
        try {
            cardPushBean = gson.fromJson(pushBeanStr, SwipeCardPushBean.class);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlag(TAG, "parsing push msg error", false);
        }
        return cardPushBean;
    }

    /**
     * Gives the push title only when the pass type maps to the access-card group. Any other group,
     * including an unknown one, gives null.
     */
    public final String getPassGroupTitle(String passType) {
        String passGroup = new PassDataManager(this.context).getPassGroup(passType, this.context);
        if ("key_accesscard".equals(passGroup)) {
            return this.context.getResources().getString(R.string.wb_swipecard_push_title);
        }
        return null;
    }

    /**
     * Runs the cheap checks synchronously and defers the dictionary and preference reads to a pool
     * thread, so this method returns before any notification exists. It stops early for a null
     * bean or a notify type other than the expected one.
     */
    public void showSwipeCardPush(final SwipeCardPushBean swipeCardPushBean) {
        if (this.context == null) {
            LogC.errorWithFlag(TAG, "isSatisfyShowSwipeCardPush context is null", false);
            return;
        }
        if (swipeCardPushBean == null) {
            LogC.errorWithFlag(TAG, "isSatisfyShowSwipeCardPush SwipeCardPushBean is null", false);
            return;
        }
        if (!"WalletkitEventNotify".equals(swipeCardPushBean.getNotifyType())) {
            LogC.errorWithFlag(TAG, "isSatisfyShowSwipeCardPush notifyType is not swipeCard", false);
            return;
        }
        // Pass types containing either substring stop here, so no notification is posted and
        // nothing is reported.
        if (!TextUtils.isEmpty(swipeCardPushBean.getPassType()) && (
                swipeCardPushBean.getPassType().contains("hwpass.household") ||
                swipeCardPushBean.getPassType().contains("hwpass.shanmu.wallet.pass"))) {
            LogC.info(TAG, "isSatisfyShowSwipeCardPush: yes");
            return;
        }
        LogC.info(TAG, "isSatisfyShowSwipeCardPush: ");
        ThreadPoolFactory.executeByType(10010, TAG, "isSatisfyShowSwipeCardPush", new WalletRunnable() {
            @Override
            public void run() {
                // The dictionary value is a whole number of hours. For example, "3" gives 3 ×
                // 3600000 = 10800000 ms, while a null, empty or non-numeric value throws
                // NumberFormatException and the 2-hour default stays.
                String time = GetDicUtil.getDicDataSync("sysinfor", "accesscard_swipe_notice_time_control");
                long intervalTime = SwipeCardNotificationManager.DEFAULT_PUSH_INTERVAL_MS;
                try {
                    intervalTime = Long.parseLong(time) * 3600000;
                } catch (NumberFormatException e) {
                    LogC.errorWithFlag(SwipeCardNotificationManager.TAG, "isSatisfyShowSwipeCardPush parseLong NumberFormatException", false);
                }
                LogC.info(SwipeCardNotificationManager.TAG, "isSatisfyShowSwipeCardPush: enter");
                if (SwipeCardNotificationManager.this.isSatisfyTime(intervalTime)) {
                    // The timestamp is written before the notification is built. If
                    // createSwipeCardNotification then finds no intent, the interval window still
                    // restarts.
                    UserCenterPreferences.getInstance(SwipeCardNotificationManager.this.context).putLong(
                            "accesscard_swipe_push_time_key", System.currentTimeMillis());
                    LogC.info(SwipeCardNotificationManager.TAG, "isSatisfyShowSwipeCardPush: create");
                    SwipeCardNotificationManager.this.createSwipeCardNotification(
                            swipeCardPushBean, SwipeCardNotificationManager.this.getPassGroupTitle(
                                    swipeCardPushBean.getPassType()));
                } else {
                    // A push inside the interval is not queued for later; only a failure event is
                    // reported.
                    ReportWalletKitEventManager.getInstance(
                            SwipeCardNotificationManager.this.context).reportSwipeCardExpressNoticeToBI(
                            swipeCardPushBean.getPassType(), "SwipeCard create express notification failed, not satisfy intervals time");
                }
            }
        });
    }

    /**
     * True when at least intervalMills ms have passed since the stored time. With no stored time
     * the default 0 lets any ordinary interval pass. For example, last push 1000 and now 7201000
     * with a 7200000 interval is exactly equal, so the result is true.
     */
    public final boolean isSatisfyTime(long intervalMills) {
        long lastPushNoticeTime = UserCenterPreferences.getInstance(this.context).getLong("accesscard_swipe_push_time_key", 0L);
        boolean isSatisfy = System.currentTimeMillis() - lastPushNoticeTime >= intervalMills;
        LogC.infoWithFlag(TAG, "isSatisfyTime isSatisfy = " + isSatisfy + " ,lastPushNoticeTime=" + lastPushNoticeTime, false);
        return isSatisfy;
    }
}
