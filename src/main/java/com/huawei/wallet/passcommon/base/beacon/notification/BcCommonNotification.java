/*
 * Turns beacon business events into a regular notification and a lock-screen notification for a
 * configured sub-service. handleBeaconData drops the event if the app version is too old, then
 * finds the sub-service entry in the service-list JSON stored in preferences. When none is stored,
 * it waits for a query callback first. The entry must pass the open switch, the ignore time, any
 * lock notification already showing and the show-frequency limits. Only then is a BcApproachBean
 * built from displayInfo, merged with a result fetched by reflection when a callbackUrl exists,
 * and passed to sendApproachNotification. One shared instance holds the pending bean, the screen
 * and user-present listeners and a main-thread handler that dismisses the lock notification, while
 * preferences keep counters and expiry times between calls.
 */
package com.huawei.wallet.passcommon.base.beacon.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.ApproachSubCallback;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.beacon.model.BcApproachBean;
import com.huawei.wallet.passcommon.base.beacon.model.CommonBusinessBean;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.system.UserPresentManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.report.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used through getInstance, so every caller shares the same pending bean, listeners and dismissal
 * handler; nothing here stops direct construction.
 */
public class BcCommonNotification {
    public static final String COMMON_CHANNEL_ID = "hw_approach_common";
    public static final int COMMON_CHANNEL_IMPORTANCE = 2;
    /**
     * Common and lock notifications use different ids, so posting one does not replace the other;
     * sendCommonNotification cancels the lock id itself before posting.
     */
    public static final int COMMON_NOTIFICATION_ID = 350581;
    public static final String DEFAULT_TITLE = "示例应用";
    public static final String EXTRA_MAIN_BUSINESS = "approach_jump_main_business";
    public static final String EXTRA_SUB_BUSINESS = "approach_jump_subBusiness";
    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String LOCK_CHANNEL_ID = "hw_approach_lock";
    /**
     * Also used as the PendingIntent request code for every lock-notification click target, so the
     * body and the button of one lock notification resolve to the same PendingIntent.
     */
    public static final int LOCK_NOTIFICATION_ID = 35058;
    /**
     * Preference key for the absolute time, in epoch milliseconds, until which the lock
     * notification counts as active. sendLockScreenNotification and filterByLock write it;
     * onScreenOff and filterByLock compare it with the current time.
     */
    public static final String LOCK_SHOW_TIME_KEY = "lock_notification_show_time";
    /**
     * Preference flag that is set false when a lock notification is posted and true again on
     * unlock. onScreenOff re-posts only while it is true, so the lock notification is not shown
     * twice without an unlock in between.
     */
    public static final String UNLOCKED_PHONE_KEY = "bc_notification_unlocked_phone";
    public static final String LOCK_GROUP_KEY = "group_approach_intelligent_pin";
    public static final String LOG_TAG = "BcCommonNotification";
    public static final int QUERY_ERROR_STATUS = 1;
    public static final String SERVICE_LIST_KEY = "key_approach_service_list";
    /**
     * The per-sub-service keys below are prefixes: the sub-service id is appended, so each
     * sub-service keeps its own show count, window end (SHOW_TIME) and last-show time
     * (UPDATE_SHOW_TIME).
     */
    public static final String SHOW_COUNT_KEY = "notification_show_count";
    public static final String SHOW_TIME_KEY = "notification_show_time";
    public static final String UPDATE_SHOW_TIME_KEY = "notification_update_show_time";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile BcCommonNotification instance;
    /**
     * Bean of the lock notification that is showing or waiting for screen-off, or null when there
     * is none. The screen listener, filterByLock and refreshNotification read it;
     * unregisterListener and the expiry branch of onScreenOff clear it.
     */
    public BcApproachBean approachBean;
    /**
     * Set false when sendApproachNotification defers the lock notification, so the first
     * screen-off skips the expiry test, whose stored time may still belong to an older
     * notification. Set back to true once onScreenOff prepares a lock notification.
     */
    public boolean screenOffEnabled = true;
    /**
     * Removes the lock notification as soon as the user unlocks; it is registered in
     * sendLockScreenNotification and removed in unregisterListener.
     */
    public UserPresentManager.UserPresentListener userPresentListener = () -> onUserPresentCancelNotify();
    /**
     * Registered when the lock notification is deferred and again after it is posted. On each
     * screen-off it re-posts the lock notification while the service stays open, the lock window
     * has not run out and the user has unlocked since the last post.
     */
    public ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {

        @Override
        public void onUserPresent() {
            LogC.info(LOG_TAG, "mScreenListener onUserPresent");
            // Records the unlock so that the next screen-off may post the lock notification again.
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(UNLOCKED_PHONE_KEY, true);
        }

        @Override
        public void onScreenOn() {
            LogC.info(LOG_TAG, "onScreenOn");
        }

        @Override
        public void onScreenOff() {
            LogC.info(LOG_TAG, "onScreenOff");
            if (BcCommonNotification.this.approachBean == null) {
                LogC.info(LOG_TAG, "onScreenOff mApproachBean is null");
                return;
            }
            // The stored switch may have been turned off since the bean was kept, and a closed
            // service must not reappear on the lock screen.
            if (!isApproachOpen(BcCommonNotification.this.approachBean)) {
                LogC.e(LOG_TAG, "onScreenOff isOpen false");
                return;
            }
            // The lock notification has expired: stop listening for screen events
            if (System.currentTimeMillis()
                    >= UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getLong(LOCK_SHOW_TIME_KEY, 0L)
                    && BcCommonNotification.this.screenOffEnabled) {
                // Clearing the bean here also stops filterByLock from matching this sub-service.
                BcCommonNotification.this.approachBean = null;
                SystemBroadcastManager.unregisterScreenListener(LOG_TAG, BcCommonNotification.this.screenListener);
                LogC.info(LOG_TAG, "onScreenOff time is out");
                return;
            }
            // A missing flag defaults to true, so a device with no stored value is treated as
            // unlocked.
            if (!UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(UNLOCKED_PHONE_KEY, true)) {
                LogC.info(LOG_TAG, "user has not unlocked the phone, do not send message");
                return;
            }
            // From here on, the stored lock time is trusted, so a screen-off after the window has
            // passed takes the expiry branch above.
            BcCommonNotification.this.screenOffEnabled = true;
            NotificationManager notificationManager = (NotificationManager) BaseCommonContext.getContext()
                    .getSystemService("notification");
            prepareLockScreenNotification(BaseCommonContext.getContext(), BcCommonNotification.this.approachBean,
                    notificationManager);
        }
    };
    // Dismisses the lock screen notification once its stay duration has passed
    public final Handler dismissHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            LogC.info(LOG_TAG, "receive message, cancel notification and unRegister listener");
            // msg.obj is not read here. Any dismissal that fires cancels the lock notification,
            // removes both listeners and clears the bean.
            BcCommonNotification.this.unregisterListener();
        }
    };

    /**
     * Static, so the lambda in userPresentListener can call it. It cancels only the lock id and
     * leaves the common notification in place.
     */
    public static void onUserPresentCancelNotify() {
        LogC.info(LOG_TAG, "onUserPresent cancel notify");
        ((NotificationManager) BaseCommonContext.getContext().getSystemService("notification")).cancel(LOCK_NOTIFICATION_ID);
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking after creation, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static BcCommonNotification getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BcCommonNotification();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the common notification if isShowCommon, then handles the lock part. On a locked
     * screen it is posted at once; on an unlocked screen the bean is kept and the screen listener
     * waits for screen-off. The frequency counters are updated when the common notification was
     * sent or a lock notification was prepared. When only a deferred lock notification exists, the
     * method returns before counting.
     */
    public final void sendApproachNotification(Context context, BcApproachBean approachBean2) {
        // Set to 1 once the common notification has been sent; 0 means nothing was shown on the
        // unlocked path.
        int i = 0;
        LogC.info(LOG_TAG, "sendApproachNotification is run");
        if (approachBean2 == null) {
            LogC.info(LOG_TAG, "sendApproachNotification approachBean is null");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " sendApproachNotification approachBean is null");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (approachBean2.isShowCommon()) {
            prepareCommonNotification(context, approachBean2, notificationManager);
            i = 1;
        }
        // Reset before the lock decision, so a flag left false by an earlier lock notification
        // cannot block the screen-off re-post of this one.
        UserCenterPreferences.getInstance(context).putBoolean(UNLOCKED_PHONE_KEY, true);
        boolean showLock = approachBean2.isShowLock();
        if (showLock && !KeyguardUtil.isScreenUnlocked(context)) {
            LogC.info(LOG_TAG, "sendApproachNotification isScreenLocked is true");
            prepareLockScreenNotification(context, approachBean2, notificationManager);
        } else {
            if (showLock) {
                LogC.info(LOG_TAG, "sendApproachNotification isScreenLocked is false");
                // The deferred bean is stored after the listener is registered. The false flag
                // makes the first onScreenOff bypass the expiry test.
                this.screenOffEnabled = false;
                SystemBroadcastManager.registerScreenListener(LOG_TAG, this.screenListener);
                this.approachBean = approachBean2;
            }
            if (i == 0) {
                LogC.info(LOG_TAG, "sendApproachNotification isShow is false");
                BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " sendApproachNotification isShow is false");
                return;
            }
        }
        // The counter keys use getSubBusiness, which sendNotification fills from the same business
        // id that shouldShowByFrequency reads, so both sides address the same entries. On the
        // first show of a window the end is stored. For example, a 60-minute duration gives now +
        // 3 600 000 ms; later shows only raise the count.
        int count = UserCenterPreferences.getInstance(context).getInt(SHOW_COUNT_KEY + approachBean2.getSubBusiness(), 0);
        if (count == 0) {
            UserCenterPreferences.getInstance(context).putLong(SHOW_TIME_KEY + approachBean2.getSubBusiness(), System.currentTimeMillis() + approachBean2.getDuration());
        }
        UserCenterPreferences.getInstance(context).putInt(SHOW_COUNT_KEY + approachBean2.getSubBusiness(), count + 1);
        // The last-show time is what shouldShowByFrequency compares with minDuration to enforce a
        // gap between shows.
        UserCenterPreferences.getInstance(context).putLong(UPDATE_SHOW_TIME_KEY + approachBean2.getSubBusiness(), System.currentTimeMillis());
        Router.getWalletCommonManager(context).recordWalletEvent(approachBean2.getSubBusiness(), approachBean2.getBusinessId());
    }

    /**
     * The hero image is used only in the custom heads-up view. It is loaded on a pool thread only
     * when a URL exists and heads-up is enabled; otherwise the notification is posted on the
     * calling thread without a bitmap.
     */
    public final void prepareCommonNotification(Context context, BcApproachBean approachBean2, NotificationManager notificationManager) {
        LogC.info(LOG_TAG, "sendCommonNotification  is run");
        if (TextUtils.isEmpty(approachBean2.getHeroImage()) || !approachBean2.isShowHeadsUp()) {
            sendCommonNotification(context, approachBean2, notificationManager, null);
        } else {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "initApproachCommonRemoteView",
                    () -> loadHeroImageAndSendCommon(approachBean2, context, notificationManager));
        }
    }

    /**
     * Runs on the pool thread. A null bitmap from the loader makes fillCommonNotificationView fall
     * back to the bundled logo.
     */
    public final void loadHeroImageAndSendCommon(BcApproachBean approachBean2, Context context, NotificationManager notificationManager) {
        sendCommonNotification(context, approachBean2, notificationManager, WalletImageLoader.loadBitmap(BaseCommonContext.getContext(), approachBean2.getHeroImage()));
    }

    @HAInstrumented
    public final void sendCommonNotification(Context context, BcApproachBean approachBean2, NotificationManager notificationManager, Bitmap iconBit) {
        LogC.info(LOG_TAG, "sendCommonNotification is run");
        PendingIntent contentIntent = createContentIntent(context, approachBean2, COMMON_NOTIFICATION_ID, false);
        Notification.Builder builder = new Notification.Builder(context);
        String commonChanelTitle = NotificationManageUtil.getChannelName(context, COMMON_CHANNEL_ID);
        NotificationChannel channel = new NotificationChannel(COMMON_CHANNEL_ID, commonChanelTitle, 2);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channel.getId());
        builder.setContentTitle(approachBean2.getMainTitle()).setSmallIcon(R.drawable.huaweipay_apk_icon).setContentIntent(contentIntent).setContentText(approachBean2.getSubTitle());
        if (approachBean2.isShowHeadsUp()) {
            RemoteViews commonRemoteView = new RemoteViews(context.getPackageName(), R.layout.approach_common_notification_view);
            fillCommonNotificationView(commonRemoteView, approachBean2, iconBit);
            builder.setCustomHeadsUpContentView(commonRemoteView);
        }
        Notification commonNotification = builder.build();
        // Plain assignment replaces every flag the builder set with this single value.
        commonNotification.flags = 16;
        // The lock notification is removed before the common one is posted, so this path never
        // leaves both showing.
        notificationManager.cancel(LOCK_NOTIFICATION_ID);
        notificationManager.notify(COMMON_NOTIFICATION_ID, commonNotification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, COMMON_NOTIFICATION_ID, commonNotification);
        // Reported twice: once as a described report and once as an event carrying beacon id,
        // sub-service and business as parameters.
        ReportUtil.newReport("wallet_send_common_notification_common").setDescription("send commonNotification success beaconId =  " + approachBean2.getBeaconId()).report();
        ReportUtil.newReport("wallet_send_common_notification_common").asEvent().setContext(context).addParam("beaconId", approachBean2.getBeaconId()).addParam("subBusiness", approachBean2.getSubBusiness()).addParam("business", approachBean2.getBusiness()).report();
    }

    /**
     * A background image is loaded on a pool thread when a URL exists. An empty URL posts
     * synchronously with a null bitmap, and the layouts then fall back to a bundled background.
     */
    public final void prepareLockScreenNotification(Context context, BcApproachBean approachBean2, NotificationManager notificationManager) {
        LogC.info(LOG_TAG, "sendLockScreenNotification  is run");
        if (TextUtils.isEmpty(approachBean2.getBackgroundImg())) {
            LogC.e(LOG_TAG, "sendLockScreenNotification, getBackgroundImg is null");
            sendLockScreenNotification(context, approachBean2, notificationManager, null);
            return;
        }
        ThreadPoolFactory.executeByType(10010, "BcRefuelNotification", "sendLockNotification",
                () -> loadBackgroundAndSendLock(approachBean2, context, notificationManager));
    }

    /**
     * Runs on the pool thread, so building, posting and scheduling the dismissal all happen there;
     * the handler itself still delivers on the main looper.
     */
    public final void loadBackgroundAndSendLock(BcApproachBean approachBean2, Context context, NotificationManager notificationManager) {
        Bitmap bitmap = WalletImageLoader.loadBitmap(BaseCommonContext.getContext(), approachBean2.getBackgroundImg());
        LogC.info(LOG_TAG, "sendLockScreenNotification, bitmap is： " + bitmap);
        sendLockScreenNotification(context, approachBean2, notificationManager, bitmap);
    }

    @HAInstrumented
    public final void sendLockScreenNotification(Context context, BcApproachBean approachBean2, NotificationManager notificationManager, Bitmap iconBit) {
        LogC.info(LOG_TAG, "sendLockScreenNotification run");
        RemoteViews singleRemoteView = null;
        if (approachBean2.getStyle() == 1) {
            singleRemoteView = new RemoteViews(context.getPackageName(), R.layout.approach_lock_one_notification_view);
            fillLockOneStyleView(singleRemoteView, approachBean2, iconBit);
        } else if (approachBean2.getStyle() == 0) {
            singleRemoteView = new RemoteViews(context.getPackageName(), R.layout.approach_lock_two_notification_view);
            fillBusinessView(singleRemoteView, approachBean2, iconBit);
        } else if (approachBean2.getStyle() != 2) {
            return;
        }
        PendingIntent contentIntent = createContentIntent(context, approachBean2, LOCK_NOTIFICATION_ID, true);
        Notification.Builder builder = new Notification.Builder(context);
        String lockChanelTitle = NotificationManageUtil.getChannelName(context, LOCK_CHANNEL_ID);
        NotificationChannel channel = new NotificationChannel(LOCK_CHANNEL_ID, lockChanelTitle, 4);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channel.getId());
        // Style 2 shows the subtitle as plain text, because singleRemoteView stays null for it.
        if (approachBean2.getStyle() == 2) {
            builder.setContentTitle(approachBean2.getMainTitle()).setSmallIcon(R.drawable.huaweipay_apk_icon).setGroup("group_approach_intelligent_pin").setContentIntent(contentIntent).setContentText(approachBean2.getSubTitle()).setAutoCancel(true);
        } else {
            builder.setContentTitle(approachBean2.getMainTitle()).setSmallIcon(R.drawable.huaweipay_apk_icon).setGroup("group_approach_intelligent_pin").setContentIntent(contentIntent).setContent(singleRemoteView).setAutoCancel(true);
        }
        Notification lockNotification = builder.build();
        lockNotification.flags = 16;
        // Checked again because the image may have finished loading after the user unlocked. When
        // the screen is unlocked, nothing is posted, but the listeners and the dismissal timer
        // below still run, so a later screen-off can post it.
        if (!KeyguardUtil.isScreenUnlocked(context)) {
            LogC.info(LOG_TAG, "sendLockScreenNotification ScreenLocked, send notification");
            notificationManager.notify(LOCK_NOTIFICATION_ID, lockNotification);
            NotificationInstrumentation.onNotifyEvent(notificationManager, LOCK_NOTIFICATION_ID, lockNotification);
            // Blocks onScreenOff from re-posting until the screen listener sees an unlock.
            UserCenterPreferences.getInstance(context).putBoolean(UNLOCKED_PHONE_KEY, false);
        }
        SystemBroadcastManager.registerUserPresentListener(LOG_TAG, this.userPresentListener);
        SystemBroadcastManager.registerScreenListener(LOG_TAG, this.screenListener);
        // obtainMessage yields what = 0, so removing what 0 drops any earlier dismissal first;
        // only the newest stay duration counts. For example, a stayDuration of 30 schedules the
        // dismissal after 30 000 ms.
        this.dismissHandler.removeMessages(0);
        Message msg = this.dismissHandler.obtainMessage();
        msg.obj = context;
        this.dismissHandler.sendMessageDelayed(msg, approachBean2.getStayDuration() * 1000L);
        this.approachBean = approachBean2;
        // Stores the same end time as the dismissal delay. onScreenOff and filterByLock test this
        // value rather than the handler.
        UserCenterPreferences.getInstance(context).putLong(LOCK_SHOW_TIME_KEY, System.currentTimeMillis() + approachBean2.getStayDuration() * 1000L);
        LogC.info(LOG_TAG, "sendApproachServiceLockScreenNotification success");
        ReportUtil.newReport("wallet_send_common_notification_lock").setDescription("send lockNotification success beaconId =  " + approachBean2.getBeaconId()).report();
        ReportUtil.newReport("wallet_send_common_notification_lock").asEvent().setContext(context).addParam("beaconId", approachBean2.getBeaconId()).addParam("subBusiness", approachBean2.getSubBusiness()).addParam("business", approachBean2.getBusiness()).report();
    }

    /**
     * Ends the lock-notification cycle: it cancels the lock id, removes both listeners and clears
     * the bean. It is called by the dismissal handler and by refreshNotification, and it leaves
     * the common notification and any queued dismissal message untouched.
     */
    public void unregisterListener() {
        LogC.info(LOG_TAG, "unRegister listener");
        ((NotificationManager) BaseCommonContext.getContext().getSystemService("notification")).cancel(LOCK_NOTIFICATION_ID);
        SystemBroadcastManager.unregisterUserPresentListener(LOG_TAG, this.userPresentListener);
        this.approachBean = null;
        SystemBroadcastManager.unregisterScreenListener(LOG_TAG, this.screenListener);
    }

    /**
     * Re-checks the approach notification against the stored service switches (or new ignore
     * time): unless the pending bean's service is still open, the common and lock notifications
     * are removed and the deferred lock notification is dropped.
     */
    public void refreshNotification() {
        BcApproachBean pendingBean = this.approachBean;
        if (pendingBean != null && isApproachOpen(pendingBean)) {
            return;
        }
        ((NotificationManager) BaseCommonContext.getContext().getSystemService("notification")).cancel(COMMON_NOTIFICATION_ID);
        unregisterListener();
    }

    @HAInstrumented
    public final void setSceneNoticeClickIntent(RemoteViews remoteView, BcApproachBean approachBean2) {
        Intent intent = new Intent();
        intent.setClassName(BaseCommonContext.getContext(), "com.huawei.wallet.usercenter.main.mine.setting.SceneNoticeManagerActivity");
        intent.putExtra(EXTRA_SUB_BUSINESS, approachBean2.getSubBusiness());
        intent.putExtra(EXTRA_MAIN_BUSINESS, approachBean2.getBusinessId());
        Context context = BaseCommonContext.getContext();
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent, 134217728);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, 0, intent, 134217728);
        remoteView.setOnClickPendingIntent(approachBean2.getStyle() == 1 ? R.id.iv_approach_two_dot : R.id.iv_approach_two_dot_two, pendingIntent);
    }

    /**
     * Returns true only while a parseable ignoreInvisibleTime still lies in the future. A missing,
     * past or unparseable value does not suppress the notification. The pattern is parsed in the
     * device's default time zone.
     */
    public final boolean isIgnoredByInvisibleTime(JSONObject obj) {
        if (TextUtils.isEmpty(obj.optString("ignoreInvisibleTime"))) {
            LogC.info(LOG_TAG, "ignoreInvisibleTime is empty");
            return false;
        }
        try {
            String time = obj.optString("ignoreInvisibleTime");
            long invisibleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            if (invisibleTime <= System.currentTimeMillis()) {
                return false;
            }
            LogC.info(LOG_TAG, "ignore notification in seven days");
            return true;
        } catch (Exception e) {
            LogC.e(LOG_TAG, "parse time exception");
            return false;
        }
    }

    /**
     * Fills the style-1 lock layout: app icon, business name, background (or the bundled image
     * when the bitmap is null), main title, up to two label tags, the price line and the action
     * button with its click targets.
     */
    public final void fillLockOneStyleView(RemoteViews remoteView, BcApproachBean approachBean2, Bitmap iconBit) {
        remoteView.setInt(R.id.iv_approach_bus, "setImageResource", R.drawable.huaweipay_apk_icon);
        remoteView.setTextViewText(R.id.tv_approach_bus_title, approachBean2.getBusiness());
        remoteView.setInt(R.id.iv_approach_two_dot, "setImageResource", R.drawable.ic_lock_right_more);
        if (iconBit == null) {
            remoteView.setImageViewResource(R.id.iv_approach_bg, R.drawable.iv_refuel_bg);
        } else {
            remoteView.setImageViewBitmap(R.id.iv_approach_bg, iconBit);
        }
        remoteView.setTextViewText(R.id.tv_approach_main_title, approachBean2.getMainTitle());
        fillLabelTags(remoteView, approachBean2);
        if (TextUtils.isEmpty(approachBean2.getSubSpan())) {
            remoteView.setTextViewText(R.id.tv_approach_price, approachBean2.getSubTitle());
        } else {
            String[] spanArray = approachBean2.getSubSpan().split(" ");
            // Only a subSpan with exactly two space-separated parts is styled; any other shape is
            // shown as plain text.
            if (spanArray.length != 2) {
                remoteView.setTextViewText(R.id.tv_approach_price, approachBean2.getSubSpan());
            } else {
                String keyString = spanArray[0];
                SpannableString spanString = new SpannableString(approachBean2.getSubSpan());
                // The size span starts two characters before the end of the first part and the
                // strikethrough starts at the second part. For example, "12.50 15.00" (length 11)
                // shrinks indices 3 to 11 to 14 dip and strikes through 6 to 11, which is "15.00".
                spanString.setSpan(new AbsoluteSizeSpan(14, true), keyString.length() - 2, spanString.length(), 33);
                spanString.setSpan(new StrikethroughSpan(), keyString.length() + 1, spanString.length(), 33);
                remoteView.setTextViewText(R.id.tv_approach_price, spanString);
            }
        }
        remoteView.setTextViewText(R.id.btn_approach_free_card, approachBean2.getButtonName());
        setFreeCardClickIntent(remoteView, approachBean2);
    }

    /**
     * Fills a three-price layout: a fixed title, the main title as station name when present, and
     * a two-part subSpan split into the discount price and a struck-through origin price. Unlike
     * the other fillers, it passes the bitmap as given, with no fallback image.
     */
    public final void fillLockThreeStyleView(RemoteViews remoteView, BcApproachBean approachBean2, Bitmap iconBit) {
        remoteView.setInt(R.id.iv_approach_icon, "setImageResource", R.drawable.huaweipay_apk_icon);
        remoteView.setInt(R.id.iv_approach_two_dot_two, "setImageResource", R.drawable.ic_lock_right_more);
        remoteView.setImageViewBitmap(R.id.iv_approach_bg_three, iconBit);
        remoteView.setTextViewText(R.id.tv_approach_title, DEFAULT_TITLE);
        if (!TextUtils.isEmpty(approachBean2.getMainTitle())) {
            remoteView.setTextViewText(R.id.tv_approach_station_name, approachBean2.getMainTitle());
        }
        if (!TextUtils.isEmpty(approachBean2.getSubSpan())) {
            String[] spanArray = approachBean2.getSubSpan().split(" ");
            if (spanArray.length == 2) {
                remoteView.setTextViewText(R.id.tv_discount_price, spanArray[0]);
                SpannableString spanString = new SpannableString(spanArray[1]);
                spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 33);
                remoteView.setTextViewText(R.id.tv_origin_price, spanString);
            }
        }
        remoteView.setTextViewText(R.id.btn_approach_free_card, approachBean2.getButtonName());
        setFreeCardClickIntent(remoteView, approachBean2);
    }

    /**
     * Fills the custom heads-up view; the logo uses the hero bitmap, or the bundled station image
     * when none was loaded.
     */
    public final void fillCommonNotificationView(RemoteViews remoteView, BcApproachBean approachBean2, Bitmap iconBit) {
        remoteView.setInt(R.id.iv_approach_common, "setImageResource", R.drawable.huaweipay_apk_icon);
        remoteView.setTextViewText(R.id.tv_approach_common_package, approachBean2.getBusiness());
        remoteView.setTextViewText(R.id.tv_approach_common_name, approachBean2.getMainTitle());
        remoteView.setTextViewText(R.id.iv_approach_common_discount, approachBean2.getSubTitle());
        if (iconBit == null) {
            remoteView.setImageViewResource(R.id.iv_approach_common_logo, R.drawable.oil_station);
        } else {
            remoteView.setImageViewBitmap(R.id.iv_approach_common_logo, iconBit);
        }
    }

    /**
     * Fills the style-0 lock layout with icon, business name, background (with a bundled fallback)
     * and main title. It has no price or button, only the more-icon click target.
     */
    public final void fillBusinessView(RemoteViews remoteViews, BcApproachBean approachBean2, Bitmap iconBit) {
        remoteViews.setInt(R.id.iv_approach_bus_two, "setImageResource", R.drawable.huaweipay_apk_icon);
        remoteViews.setTextViewText(R.id.tv_approach_bus_title_two, approachBean2.getBusiness());
        remoteViews.setInt(R.id.iv_approach_two_dot_two, "setImageResource", R.drawable.ic_lock_right_more);
        if (iconBit == null) {
            remoteViews.setImageViewResource(R.id.iv_approach_bg_two, R.drawable.iv_refuel_bg);
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_approach_bg_two, iconBit);
        }
        remoteViews.setTextViewText(R.id.tv_approach_main_title_two, approachBean2.getMainTitle());
        setSceneNoticeClickIntent(remoteViews, approachBean2);
    }

    /**
     * The button gets the same lock content intent as the notification body, with the lock id as
     * request code and isLock set to true, and then the more icon is wired.
     */
    public final void setFreeCardClickIntent(RemoteViews remoteView, BcApproachBean approachBean2) {
        remoteView.setOnClickPendingIntent(R.id.btn_approach_free_card, createContentIntent(BaseCommonContext.getContext(), approachBean2, LOCK_NOTIFICATION_ID, true));
        setSceneNoticeClickIntent(remoteView, approachBean2);
    }

    /**
     * Splits labelList on a literal '|', since the backslashes escape the regex metacharacter. One
     * label fills the discount tag; two or more fill the discount and user tags, and any further
     * labels are ignored. For example, "A|B|C" shows A and B.
     */
    public final void fillLabelTags(RemoteViews remoteViews, BcApproachBean approachBean2) {
        if (remoteViews == null) {
            LogC.e(LOG_TAG, "fillApproachLockTagView, remoteViews is null");
            return;
        }
        String labelListStr = approachBean2.getLabelList();
        if (TextUtils.isEmpty(labelListStr)) {
            LogC.e(LOG_TAG, "fillApproachLockTagView, labelList str is null");
            return;
        }
        List<String> list = new ArrayList<>(Arrays.asList(labelListStr.split("\\|")));
        if (ListUtils.isEmpty(list)) {
            LogC.e(LOG_TAG, "fillApproachLockTagView, list is null");
            return;
        }
        if (list.size() == 1) {
            remoteViews.setTextViewText(R.id.approach_tag_discount, list.get(0));
        }
        if (list.size() >= 2) {
            remoteViews.setTextViewText(R.id.approach_tag_discount, list.get(0));
            remoteViews.setTextViewText(R.id.approach_tag__user, list.get(1));
        }
    }

    /**
     * Applies the gates in order: config entry found, displayInfo present, switch open, ignore
     * time passed, no matching lock notification still active, frequency allowed. Each failing
     * gate logs, reports event 901002 with its reason and returns. After that, the bean is sent
     * directly or after a reflective callback.
     */
    public final void handleSubBusinessDataJson(Context context, String strJson, CommonBusinessBean business) {
        LogC.info(LOG_TAG, "handleSubBusinessData is run");
        // The entry is looked up by business.getBusiness(), which must match both its subBusiness
        // and its beaconSwitch.business.
        JSONObject object = findSubServiceConfig(strJson, business.getBusiness());
        if (object == null) {
            LogC.e(LOG_TAG, "handleSubBusinessData object is null");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData object is null");
            return;
        }
        String displayInfo = object.optString("displayInfo");
        if (TextUtils.isEmpty(displayInfo)) {
            LogC.e(LOG_TAG, "handleSubBusinessData displayInfo is null");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData displayInfo is null");
            return;
        }
        if (!object.optBoolean("isOpen")) {
            LogC.e(LOG_TAG, "handleSubBusinessData isOpen false");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData isOpen false");
            return;
        }
        if (isIgnoredByInvisibleTime(object)) {
            LogC.e(LOG_TAG, "handleSubBusinessData ignoreInvisibleTime in seven days");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData ignoreInvisibleTime in seven days");
            return;
        }
        // A true result means a lock notification for this sub-service is still active and has
        // just been extended, so no new notification is built.
        if (filterByLock(context, business)) {
            LogC.e(LOG_TAG, "handleSubBusinessData filterByLock true");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData filterByLock true");
            return;
        }
        try {
            // A missing or malformed frequency string makes the JSONObject constructor throw. The
            // catch below handles it, so nothing is shown.
            if (!shouldShowByFrequency(context, new JSONObject(object.optString("frequency")), business)) {
                LogC.info(LOG_TAG, "not int frequency");
                BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " not int frequency");
                return;
            }
            Gson gson = new Gson();
            // displayInfo provides the base bean. With no callback it is sent unchanged apart from
            // the fields sendNotification copies in.
            BcApproachBean displayBean = gson.fromJson(displayInfo, BcApproachBean.class);
            String callbackUrl = object.optString("callbackUrl");
            if (TextUtils.isEmpty(callbackUrl)) {
                LogC.info(LOG_TAG, "callbackUrl is empty");
                sendNotification(context, object, displayBean, business);
            } else {
                // Parsing the callbackUrl happens on the calling thread, so a malformed value
                // reaches the JSONException catch before any task is queued.
                JSONObject callbackUrlObject = new JSONObject(callbackUrl);
                // The callback class is invoked by reflection off the calling thread
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "invokeReflectMethod",
                        () -> invokeCallbackAndNotify(callbackUrlObject, business, gson, displayBean, context, object));
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "JSONException handleSubBusinessData");
        }
    }

    /**
     * Runs on a pool thread. Takes className and methodName from the callbackUrl object and drops
     * the notification when the reflective call yields nothing. Otherwise the parsed result is
     * merged into the display bean before sending.
     */
    public final void invokeCallbackAndNotify(JSONObject mCallBackUrl, CommonBusinessBean mBusiness, Gson gson, BcApproachBean mApproachBean, Context context, JSONObject object) {
        String className = mCallBackUrl.optString("className");
        String method = mCallBackUrl.optString("methodName");
        String reflectString = invokeReflectMethod(className, method, mBusiness);
        if (TextUtils.isEmpty(reflectString)) {
            LogC.e(LOG_TAG, "handleSubBusinessData reflectString is null");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " handleSubBusinessData reflectString is null");
            return;
        }
        BcApproachBean approachBeanTemp = gson.fromJson(reflectString, BcApproachBean.class);
        // An alias rather than a copy, so the merge modifies the display bean itself.
        BcApproachBean enabledApproachBean = mApproachBean;
        mergeApproachBean(enabledApproachBean, approachBeanTemp);
        sendNotification(context, object, enabledApproachBean, mBusiness);
    }

    /**
     * Fills in the fields that displayInfo does not carry from the business bean, then hands over
     * to sendApproachNotification. The duration copied here is the window length that
     * shouldShowByFrequency computed earlier.
     */
    public final void sendNotification(Context context, JSONObject object, BcApproachBean approachBean2, CommonBusinessBean mBusiness) {
        LogC.info(LOG_TAG, "sendNotification is run");
        // The config entry's linkUrl is used only when neither displayInfo nor the callback
        // supplied one.
        if (TextUtils.isEmpty(approachBean2.getLinkUrl())) {
            approachBean2.setLinkUrl(object.optString("linkUrl"));
        }
        approachBean2.setBeaconId(mBusiness.getServiceId());
        approachBean2.setServiceId(mBusiness.getSubTitle());
        approachBean2.setDuration(mBusiness.getDuration());
        // subBusiness takes the business id and businessId takes the business value. The counter
        // keys in sendApproachNotification, the match in filterByLock and the lookup in
        // isApproachOpen all depend on this mapping.
        approachBean2.setSubBusiness(mBusiness.getBusinessId());
        approachBean2.setBusinessId(mBusiness.getBusiness());
        sendApproachNotification(context, approachBean2);
    }

    /**
     * Copies each text field from the callback result only when it is non-empty, so empty or
     * missing callback values keep the displayInfo values. Other fields such as style and
     * durations always come from displayInfo.
     */
    public final void mergeApproachBean(BcApproachBean enabledApproachBean, BcApproachBean approachBeanTemp) {
        if (!TextUtils.isEmpty(approachBeanTemp.getLinkUrl())) {
            enabledApproachBean.setLinkUrl(approachBeanTemp.getLinkUrl());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getBackgroundImg())) {
            enabledApproachBean.setBackgroundImg(approachBeanTemp.getBackgroundImg());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getMainTitle())) {
            enabledApproachBean.setMainTitle(approachBeanTemp.getMainTitle());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getSubSpan())) {
            enabledApproachBean.setSubSpan(approachBeanTemp.getSubSpan());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getSubTitle())) {
            enabledApproachBean.setSubTitle(approachBeanTemp.getSubTitle());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getLabelList())) {
            enabledApproachBean.setLabelList(approachBeanTemp.getLabelList());
        }
        if (!TextUtils.isEmpty(approachBeanTemp.getButtonName())) {
            enabledApproachBean.setButtonName(approachBeanTemp.getButtonName());
        }
    }

    /**
     * Decides whether another show fits the frequency limits. An expired window, including one
     * never stored (0), resets the counter and allows a show. Inside the window, a show needs
     * fewer than times shows so far and more than minDuration since the last one.
     */
    public final boolean shouldShowByFrequency(Context mContext, JSONObject frequency, CommonBusinessBean business) {
        if (frequency == null) {
            return true;
        }
        // The duration is given in minutes and stored in milliseconds on the business bean, for
        // example 30 gives 1 800 000. sendNotification later copies it to the bean, which uses it
        // as the window length.
        business.setDuration(frequency.optLong("duration") * 60 * 1000);
        int times = frequency.optInt("times");
        long minDuration = frequency.optLong("minDuration") * 60 * 1000;
        int showCount = UserCenterPreferences.getInstance(mContext).getInt(SHOW_COUNT_KEY + business.getBusinessId(), 0);
        long updateTime = UserCenterPreferences.getInstance(mContext).getLong(UPDATE_SHOW_TIME_KEY + business.getBusinessId(), 0L);
        long showTime = UserCenterPreferences.getInstance(mContext).getLong(SHOW_TIME_KEY + business.getBusinessId(), 0L);
        // The reset also stamps the update time, and sendApproachNotification will stamp it again
        // and open a new window because the count is 0.
        if (System.currentTimeMillis() > showTime) {
            UserCenterPreferences.getInstance(mContext).putInt(SHOW_COUNT_KEY + business.getBusinessId(), 0);
            UserCenterPreferences.getInstance(mContext).putLong(UPDATE_SHOW_TIME_KEY + business.getBusinessId(), System.currentTimeMillis());
            return true;
        } else if (showCount >= times || System.currentTimeMillis() - updateTime <= minDuration) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scans the stored array and returns the first entry whose subBusiness and
     * beaconSwitch.business both equal the key; an entry without beaconSwitch is skipped. Returns
     * null when nothing matches or the JSON cannot be parsed.
     */
    public final JSONObject findSubServiceConfig(String mString, String mBusiness) {
        try {
            JSONArray mArray = new JSONArray(mString);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject object = mArray.getJSONObject(i);
                if (TextUtils.equals(object.optString("subBusiness"), mBusiness)) {
                    JSONObject beaconSwitch = object.optJSONObject("beaconSwitch");
                    if (beaconSwitch != null && TextUtils.equals(beaconSwitch.optString("business"), mBusiness)) {
                        return object;
                    }
                }
            }
            return null;
        } catch (JsonSyntaxException e) {
            LogC.logException(LOG_TAG, "getDataList JsonSyntaxException", false);
            return null;
        } catch (JSONException e2) {
            LogC.logException(LOG_TAG, "getDataList JSONException", false);
            return null;
        }
    }

    /**
     * True only when the kept bean has the same sub-service and business ids and its lock window
     * is still open. In that case the dismissal is rescheduled and the stored end time is pushed
     * forward, which suppresses the new notification. With no bean, a different service or an
     * expired window, it returns false and changes nothing.
     */
    public final boolean filterByLock(Context mContext, CommonBusinessBean business) {
        if (this.approachBean == null || !TextUtils.equals(this.approachBean.getSubBusiness(), business.getBusinessId()) || !TextUtils.equals(this.approachBean.getBusinessId(), business.getBusiness())) {
            return false;
        }
        long lockShowTime = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getLong(LOCK_SHOW_TIME_KEY, 0L);
        LogC.info(LOG_TAG, "filterByLock lockShowTime: " + lockShowTime);
        if (System.currentTimeMillis() >= lockShowTime) {
            return false;
        }
        LogC.info(LOG_TAG, "filterByLock update lock notification show time");
        this.dismissHandler.removeMessages(0);
        Message msg = this.dismissHandler.obtainMessage();
        msg.obj = mContext;
        // The handler delay uses stayDuration while the stored end time below uses extendTime,
        // both in seconds; with extendTime 60 the window ends now + 60 000 ms.
        this.dismissHandler.sendMessageDelayed(msg, this.approachBean.getStayDuration() * 1000L);
        UserCenterPreferences.getInstance(mContext).putLong(LOCK_SHOW_TIME_KEY, System.currentTimeMillis() + this.approachBean.getExtendTime() * 1000L);
        return true;
    }

    /**
     * The business bean's buttonName carries a minimum app version code here. Null business
     * filters the event, an empty value never filters, and otherwise the event is filtered when
     * the installed version code is lower. For example, a value of 1200 with version code 1100
     * filters it out.
     */
    public final boolean filterByBusinessVersion(Context mContext, CommonBusinessBean mBusiness) {
        if (mBusiness == null) {
            LogC.info(LOG_TAG, "mBusiness is null");
            return true;
        } else if (TextUtils.isEmpty(mBusiness.getButtonName())) {
            return false;
        } else {
            if (PackageUtil.getVersionCode(mContext) >= Integer.parseInt(mBusiness.getButtonName())) {
                return false;
            }
            LogC.info(LOG_TAG, "filter by version");
            return true;
        }
    }

    /**
     * Uses the stored service list when there is one. Otherwise it registers a one-off callback
     * with the common manager and processes the list once the query has stored it. If the manager
     * is unavailable, the event is dropped after logging.
     */
    public void handleBeaconData(Context mContext, CommonBusinessBean mBusiness) {
        LogC.info(LOG_TAG, "handleBeaconData is run");
        if (filterByBusinessVersion(mContext, mBusiness)) {
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " filter by filterByBusiness");
            return;
        }
        String strJson = UserCenterPreferences.getInstance(mContext).getString(SERVICE_LIST_KEY, null);
        if (TextUtils.isEmpty(strJson)) {
            WalletCommonManagerApi mWalletCommonManagerApi = Router.getWalletCommonManager(mContext);
            if (mWalletCommonManagerApi != null) {
                mWalletCommonManagerApi.registerApproachCallback(new ApproachSubCallback() {
                    @Override
                    public void onApproachSubResult(int code) {
                        LogC.info(LOG_TAG, "handleBeaconData getQueryStatusCallback " + code);
                        // 1 equals QUERY_ERROR_STATUS; any other code is treated as a finished
                        // query.
                        if (code == 1) {
                            LogC.info(LOG_TAG, "getQueryStatusCallback error");
                            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " getQueryStatusCallback error");
                            return;
                        }
                        // Read again from preferences because the callback carries only a status
                        // code, not the list itself.
                        String queriedJson = UserCenterPreferences.getInstance(mContext).getString(SERVICE_LIST_KEY, null);
                        if (TextUtils.isEmpty(queriedJson)) {
                            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " queryApproachSubService strJson is null");
                            return;
                        }
                        handleSubBusinessDataJson(mContext, queriedJson, mBusiness);
                    }
                });
            } else {
                LogC.e(LOG_TAG, "WalletCommonManagerApi not init.");
            }
        } else {
            handleSubBusinessDataJson(mContext, strJson, mBusiness);
        }
    }

    /**
     * Loads the class by name and looks up a declared method taking two Strings. It calls the
     * method on a new instance created through the no-arg constructor, passing the business
     * subtitle and service id. Empty names, or any of the caught reflection exceptions, give null,
     * which the caller treats as no result.
     */
    public final String invokeReflectMethod(String className, String methodName, CommonBusinessBean mBusiness) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            LogC.e(LOG_TAG, "getReflectString param is Illegal");
            return null;
        }
        String str = null;
        try {
            Class<?> clazz = Class.forName(className);
            // Logs the class's public methods through the platform log, which helps when the
            // declared-method lookup below fails.
            Log.i(LOG_TAG, "method = " + Arrays.toString(clazz.getMethods()));
            Method method = clazz.getDeclaredMethod(methodName, String.class, String.class);
            method.setAccessible(true);
            str = (String) method.invoke(clazz.newInstance(), mBusiness.getSubTitle(), mBusiness.getServiceId());
            LogC.info(LOG_TAG, className + "  method:" + method + " invokeReflectMethod succ ");
        } catch (ClassNotFoundException e) {
            LogC.e(LOG_TAG, className + "  method:" + methodName + " invokeReflectMethod ClassNotFoundException");
        } catch (NoSuchMethodException e2) {
            LogC.e(LOG_TAG, className + "  method:" + methodName + " invokeReflectMethod NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            LogC.e(LOG_TAG, className + "  method:" + methodName + " invokeReflectMethod IllegalAccessException");
        } catch (InvocationTargetException e4) {
            LogC.e(LOG_TAG, className + "  method:" + methodName + " invokeReflectMethod InvocationTargetException");
        } catch (InstantiationException e5) {
            LogC.e(LOG_TAG, className + "  method:" + methodName + " invokeReflectMethod InstantiationException");
        }
        return str;
    }

    /**
     * Looks up the kept bean's business id in the stored service list. It is open only when an
     * entry exists and its isOpen is true. An empty list, a missing entry or a closed switch each
     * return false and report event 901002.
     */
    public final boolean isApproachOpen(BcApproachBean mApproachBean) {
        String strJson = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(SERVICE_LIST_KEY, null);
        if (TextUtils.isEmpty(strJson)) {
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + " queryApproachSubService strJson is null");
            return false;
        }
        JSONObject config = findSubServiceConfig(strJson, mApproachBean.getBusinessId());
        if (config != null && config.optBoolean("isOpen")) {
            LogC.info(LOG_TAG, "isSwitchOpen isOpen true");
            return true;
        } else {
            LogC.e(LOG_TAG, "isSwitchOpen isOpen false");
            BeaconReportManager.reportEvent("wallet_common_beacon_901002", LOG_TAG + "isSwitchOpen isOpen false");
            return false;
        }
    }

    @HAInstrumented
    public final PendingIntent createContentIntent(Context context, BcApproachBean approachBean2, int notificationId, boolean isKeyguardInspect) {
        String link = approachBean2.getLinkUrl();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
        intent.setFlags(268435456);
        intent.putExtra("beaconId", approachBean2.getBeaconId());
        intent.putExtra("business", approachBean2.getBusiness());
        intent.putExtra("subBusiness", approachBean2.getSubBusiness());
        intent.putExtra("isLock", isKeyguardInspect);
        NotificationInstrumentation.handleIntentByGetActivity(context, notificationId, intent, 67108864);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, 67108864);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, notificationId, intent, 67108864);
        return contentIntent;
    }
}
