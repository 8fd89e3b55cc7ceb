/*
 * Shows a pushed message as a custom high-importance notification while the device is locked, and
 * removes it when the user unlocks, when its stay duration runs out, or on request. A JSON message
 * enters through showLockScreenNotification. If the screen is locked it goes to
 * sendLockScreenNotification, which loads optional images on a pool thread and posts
 * buildAndShowNotification to the UI thread. Otherwise the message is parked in currentMessage and
 * the screen listener sends it on the next screen-off. The singleton shares currentMessage,
 * isShowing, the timer and the deadline stored under SHOW_TIME_KEY across these paths, and
 * hideLockScreenNotification resets all of them and unregisters both listeners.
 */
package com.huawei.wallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushLockScreenMessage;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.system.UserPresentManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIThread;

public class LockScreenNotification {
    public static final String CHANNEL_ID = "hw_lock_message";
    /**
     * Written under SHOW_TIME_KEY by hideLockScreenNotification; onScreenOff reads -1 as a
     * cancelled message and stops listening instead of sending it.
     */
    public static final long CANCEL_TIME = -1L;
    public static final String CLICK_EVENT_ID = "wallet_click_lock_screen_notification";
    public static final String GROUP_KEY = "group_lock_intelligent_pin";
    public static final String HIDE_EVENT_ID = "wallet_hide_lock_screen_notification";
    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * One id serves notify, cancel and the PendingIntent request code, so a new message replaces
     * the shown one instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 35031;
    public static final String SCENE_LOCK_SCREEN = "lockScreen";
    public static final String SEND_EVENT_ID = "wallet_send_lock_screen_notification";
    /**
     * Preference key holding the absolute deadline in epoch millis (now + stayDuration * 1000), or
     * CANCEL_TIME after a hide; a missing value reads as 0, which every check treats as already
     * expired.
     */
    public static final String SHOW_TIME_KEY = "lock_screen_notification_show_time";
    public static final String TAG = LockScreenNotification.class.getSimpleName();
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a half-built instance.
     */
    public static volatile LockScreenNotification instance = null;
    /**
     * Message that is shown or waiting for screen-off; the report methods read it and fall back to
     * empty strings when it is null.
     */
    public PushLockScreenMessage currentMessage;
    /**
     * 当前通知是否正在显示
     */
    public volatile boolean isShowing = false;

    /**
     * Created on the first show and reused afterwards; hideLockScreenNotification cancels it but
     * keeps the object.
     */
    public TimeoutTimer timeoutTimer;

    /**
     * Registered while the notification is up; unlocking cancels the system notification through
     * onUserPresent.
     */
    public final UserPresentManager.UserPresentListener userPresentListener = () -> onUserPresent();

    /**
     * Drives the deferred path: on screen-off a parked message is sent if its deadline has not
     * passed, and on screen-on a shown notification past its deadline is hidden.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            LogC.info(TAG, "onScreenOff");
            // Read once into a local so the null check and the later send use the same message.
            PushLockScreenMessage pushLockScreenMessage = currentMessage;
            if (pushLockScreenMessage == null) {
                LogC.info(TAG, "onScreenOff mPushLockScreenMessage is null");
            } else if (isShowing) {
                LogC.info(TAG, "notification is show right now");
            } else {
                // Example: a message parked at 10:00:00 with stayDuration 60 stores a 10:01:00
                // deadline; a screen-off at 10:00:30 sends it, while one at 10:01:10 drops it.
                long showTime = UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                        .getLong(SHOW_TIME_KEY, 0L);
                if (showTime == -1) {
                    LogC.info(TAG, "onScreenOff notification is cancel");
                    SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
                } else if (System.currentTimeMillis() >= showTime) {
                    // The deadline passed before the screen went off, so the message is dropped
                    // and listening stops, and no later screen-off shows it.
                    currentMessage = null;
                    SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
                    LogC.info(TAG, "onScreenOff time is out");
                } else {
                    // isDelay false starts no timer; expiry on this path comes from the deadline
                    // check in onScreenOn.
                    sendLockScreenNotification(BaseCommonContext.getContext(), pushLockScreenMessage, false);
                }
            }
        }

        @Override
        public void onScreenOn() {
            LogC.info(TAG, "onScreenOn");
            // Only a notification that is currently up matters here; checking its deadline on wake
            // is how the timer-less screen-off path still expires.
            if (isShowing) {
                LogC.info(TAG, "notification is show right now");
                long showTime = UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                        .getLong(SHOW_TIME_KEY, 0L);
                if (System.currentTimeMillis() >= showTime) {
                    LogC.info(TAG, "onScreenOn time is out");
                    // Reported before hiding, because hideLockScreenNotification clears
                    // currentMessage, which the report reads for sender and title.
                    reportHideEvent("auto delay time");
                    LockScreenNotification.this.hideLockScreenNotification();
                }
            }
        }
    };

    public LockScreenNotification() {
    }

    /**
     * Double-checked locking on LOCK, together with the volatile field, yields one shared instance
     * across threads.
     */
    public static LockScreenNotification getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LockScreenNotification();
                }
            }
        }
        return instance;
    }

    /**
     * Timer callback: a hide is reported only if the notification is still up, but the full hide
     * always runs so listeners and state are cleared even after the user has already unlocked.
     */
    public final void onAutoDelayTimeout() {
        LogC.info(TAG, "auto delay time");
        if (isShowing) {
            reportHideEvent("auto delay time");
        }
        hideLockScreenNotification();
    }

    @NonNull
    @HAInstrumented
    public final PendingIntent buildPendingIntent(final Context context, PushLockScreenMessage pushLockScreenMessage, int NOTIFICATION_ID) {
        // The click action is parsed as a URI into a VIEW intent limited to this app's package; if
        // building it throws IllegalArgumentException or NullPointerException, a bare VIEW intent
        // is used instead so a PendingIntent is still returned, as @NonNull promises.
        String uri = pushLockScreenMessage.getClickAction();
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());

            NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATION_ID, intent, 67108864);
            // Request code is the notification id, the same as the one used for the button intent
            // in bindRemoteViews.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationInstrumentation.handlePendingIntentByGetActivity(resultIntent, context, NOTIFICATION_ID, intent, 67108864);
            return resultIntent;
        } catch (IllegalArgumentException | NullPointerException e) {
            LogC.error(TAG, "Build pending intent with IllegalArgumentException");

            Intent intent = new Intent("android.intent.action.VIEW");
            NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATION_ID, intent, 67108864);

            PendingIntent resultIntent = PendingIntent.getActivity(
                    context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationInstrumentation.handlePendingIntentByGetActivity(resultIntent, context, NOTIFICATION_ID, intent, 67108864);
            return resultIntent;
        }
    }

    /**
     * Null bitmaps, from an empty URL or a failed load, fall back to bundled drawables; the button
     * gets its own click intent, built the same way as the content intent of the whole
     * notification.
     */
    public final void bindRemoteViews(RemoteViews remoteViews, PushLockScreenMessage pushLockScreenMessage, Bitmap logo,
                                      Bitmap backgroundImg) {
        if (logo == null) {
            remoteViews.setImageViewResource(R.id.item_logo, R.drawable.huaweipay_apk_icon);
        } else {
            remoteViews.setImageViewBitmap(R.id.item_logo, logo);
        }

        if (backgroundImg == null) {
            remoteViews.setImageViewResource(
                    R.id.item_background, R.drawable.ic_lock_screen_loan_default);
        } else {
            remoteViews.setImageViewBitmap(R.id.item_background, backgroundImg);
        }
        remoteViews.setTextViewText(R.id.item_send_name, pushLockScreenMessage.getSenderName());
        remoteViews.setTextViewText(R.id.item_title, pushLockScreenMessage.getTitle());
        remoteViews.setTextViewText(R.id.item_content, pushLockScreenMessage.getContent());
        remoteViews.setTextViewText(R.id.item_btn, pushLockScreenMessage.getButton());
        remoteViews.setOnClickPendingIntent(
                R.id.item_btn, buildPendingIntent(BaseCommonContext.getContext(), pushLockScreenMessage,
                        NOTIFICATION_ID));
    }

    /**
     * Runs on unlock: it cancels the system notification and reports a hide, but unlike
     * hideLockScreenNotification it leaves the listeners, timer, currentMessage and stored
     * deadline in place.
     */
    public final void onUserPresent() {
        LogC.info(TAG, "mUserPresentListener");
        isShowing = false;
        NotificationManager notificationManager = (NotificationManager)
                BaseCommonContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        reportHideEvent("user present screen");
    }

    public final void runSendNotification(Context context, PushLockScreenMessage pushLockScreenMessage,
                                          Bitmap logo, Bitmap backgroundImg, boolean isDelay) {
        buildAndShowNotification(context, pushLockScreenMessage, logo, backgroundImg,
                isDelay);
    }

    /**
     * Reached only through postSendNotificationToUi, so it runs on the UI thread. It creates the
     * channel on every call; for an existing id Android only updates the channel's name and keeps
     * the user's settings.
     */
    @HAInstrumented
    public final void buildAndShowNotification(Context context,
                                               PushLockScreenMessage pushLockScreenMessage, Bitmap logo, Bitmap backgroundImg,
                                               boolean isDelay) {
        LogC.info(TAG, "sendLockScreenNotification run");
        NotificationManager notificationManager = (NotificationManager)
                BaseCommonContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_lock_screen_message);
        bindRemoteViews(remoteViews, pushLockScreenMessage, logo, backgroundImg);
        PendingIntent pendingIntent = buildPendingIntent(context, pushLockScreenMessage,
                NOTIFICATION_ID);
        Notification.Builder builder = new Notification.Builder(context);

        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID,
                        NotificationManageUtil.getChannelName(context,
                                CHANNEL_ID),
                        NotificationManager.IMPORTANCE_HIGH));
        builder.setChannelId(CHANNEL_ID)
                .setContentTitle(pushLockScreenMessage.getTitle())
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentIntent(pendingIntent)
                .setContent(remoteViews);
        builder.setGroup(GROUP_KEY);

        Notification notification = builder.build();
        // Assignment, not OR, so this is the only flag left set; tapping the notification
        // dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, LockScreenNotification.NOTIFICATION_ID, notification);
        // Set after notify, so from here the screen listeners treat the notification as displayed.
        isShowing = true;


        KeyguardUtil.notifyScene(context,
                "lockScreenMsg");
        // Both listeners are registered under TAG; hideLockScreenNotification unregisters them
        // with the same tag.
        SystemBroadcastManager.registerUserPresentListener(TAG, userPresentListener);
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);

        // Built only once, with the first message's stay duration; for later messages only
        // startTimerWithDelay receives the new duration.
        if (timeoutTimer == null) {
            timeoutTimer = new TimeoutTimer(
                    (pushLockScreenMessage.getStayDuration() * 1000),
                    () -> onAutoDelayTimeout());
        }
        // Only the locked path from showNotificationIfLocked passes true; the screen-off path
        // relies on the deadline check in onScreenOn instead.
        if (isDelay) {
            timeoutTimer.startTimerWithDelay(pushLockScreenMessage.getStayDuration() * 1000);
        }

        currentMessage = pushLockScreenMessage;
        // Example: stayDuration 30 at time 1,000,000 stores 1,030,000; the 1000L literal makes the
        // product long arithmetic.
        long delay = System.currentTimeMillis() + pushLockScreenMessage.getStayDuration() * 1000L;
        UserCenterPreferences.getInstance(context).putLong(SHOW_TIME_KEY, delay);
        LogC.info(TAG, "sendLockScreenNotification success, delay:" + delay
                + "|Duration:" + pushLockScreenMessage.getStayDuration()
                + "|isDelay:" + isDelay);

        // Two reports follow: a message log carrying the whole message as JSON, and a BI event
        // with sender, title and content.
        ReportUtil.create(
                SEND_EVENT_ID)
                .setMessage("send lockNotification success content =  " + PushLockScreenMessage.toJson3(
                        pushLockScreenMessage))
                .report();
        ReportUtil.create(SEND_EVENT_ID)
                .biReport()
                .setContext(context)
                .addParam("senderName", pushLockScreenMessage.getSenderName())
                .addParam("title", pushLockScreenMessage.getTitle())
                .addParam("content", pushLockScreenMessage.getContent())
                .report();
    }

    /**
     * Images are loaded on a pool thread only when at least one URL is non-empty, and an empty URL
     * gives a null bitmap. Both branches end in postSendNotificationToUi, so the notification is
     * always built on the UI thread.
     */
    public final void sendLockScreenNotification(final Context context,
                                                 final PushLockScreenMessage pushLockScreenMessage, final boolean isDelay) {
        LogC.info(TAG, "sendLockScreenNotification  is run");
        if (!TextUtils.isEmpty(pushLockScreenMessage.getLogo())
                || !TextUtils.isEmpty(pushLockScreenMessage.getBackgroundUrl())) {
            ThreadPoolFactory.execute(10010, "LockScreenNotification",
                    "sendLockNotification",
                    () -> {
                        // loadBitmap runs synchronously on the worker thread; the notification is
                        // posted only after both loads return.
                        Bitmap logo = !TextUtils.isEmpty(pushLockScreenMessage.getLogo())
                                ? WalletImageLoader.loadBitmap(BaseCommonContext.getContext(),
                                pushLockScreenMessage.getLogo()) : null;
                        Bitmap backgroundImg = !TextUtils.isEmpty(pushLockScreenMessage
                                .getBackgroundUrl()) ? WalletImageLoader.loadBitmap(BaseCommonContext.getContext(),
                                pushLockScreenMessage.getBackgroundUrl())
                                : null;

                        postSendNotificationToUi(context, pushLockScreenMessage, logo, backgroundImg,
                                isDelay);
                    });
        } else {
            LogC.error(TAG, "sendLockScreenNotification, getBackgroundImg is null");
            postSendNotificationToUi(context, pushLockScreenMessage, null, null, isDelay);
        }
    }

    public final void postSendNotificationToUi(final Context context, final PushLockScreenMessage pushLockScreenMessage, final Bitmap logo,
                                               final Bitmap backgroundImg, final boolean isDelay) {
        UIThread.runOnUiThread(
                () -> runSendNotification(context, pushLockScreenMessage, logo, backgroundImg, isDelay));
    }

    /**
     * Sends a BI event and a message log for a click; sender and title come from currentMessage,
     * or are empty when no message is held.
     */
    public void reportClickEvent(String content) {
        ReportUtil.create(CLICK_EVENT_ID)
                .biReport()
                .setContext(BaseCommonContext.getContext())
                .addParam("senderName", currentMessage == null ? "" : currentMessage.getSenderName())
                .addParam("title", currentMessage == null ? "" : currentMessage.getTitle())
                .addParam("content", content)
                .report();
        ReportUtil.create(CLICK_EVENT_ID)
                .setMessage("click lockNotification success content =  " + content)
                .report();
    }

    /**
     * Must run before any hide that clears currentMessage, or sender and title are reported empty.
     */
    public final void reportHideEvent(String content) {
        ReportUtil.create(HIDE_EVENT_ID)
                .setMessage("hide lockNotification success content =  " + content)
                .report();
        ReportUtil.create(HIDE_EVENT_ID)
                .biReport()
                .setContext(BaseCommonContext.getContext())
                .addParam("senderName", currentMessage == null ? "" : currentMessage.getSenderName())
                .addParam("title", currentMessage == null ? "" : currentMessage.getTitle())
                .addParam("content", content)
                .report();
    }

    /**
     * 隐藏当前锁屏通知
     */
    public void hideLockScreenNotification() {
        // The timer is cancelled first so a pending timeout cannot trigger a second hide and a
        // second report.
        if (timeoutTimer != null) {
            timeoutTimer.cancelTimer();
        }
        LogC.info(TAG, "hideLockScreenNotification");
        isShowing = false;
        // Persisting CANCEL_TIME makes any later onScreenOff treat the message as cancelled rather
        // than resend it.
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .putLong(SHOW_TIME_KEY, CANCEL_TIME);
        NotificationManager notificationManager = (NotificationManager)
                BaseCommonContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        SystemBroadcastManager.unregisterUserPresentListener(TAG, userPresentListener);
        currentMessage = null;
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
    }

    public void cancelNotification() {
        hideLockScreenNotification();
    }

    /**
     * Locked: sends now and starts the stay timer. Unlocked: parks the message, stores its
     * deadline and waits for screen-off.
     */
    public final void showNotificationIfLocked(Context context, PushLockScreenMessage pushLockScreenMessage) {
        // check is screen locked
        if (KeyguardUtil.isScreenLocked(context)) {
            LogC.info(TAG, "showLockScreenNotification isScreenLocked is true");
            sendLockScreenNotification(context, pushLockScreenMessage, true);
        } else {
            LogC.info(TAG, "showLockScreenNotification isScreenLocked is false");
            SystemBroadcastManager.registerScreenListener(TAG, screenListener);
            currentMessage = pushLockScreenMessage;
            // The deadline starts counting at park time, so time spent unlocked uses up the stay;
            // with 60 s and a screen-off after 40 s, the notification has 20 s left.
            UserCenterPreferences.getInstance(context).putLong(SHOW_TIME_KEY,
                    System.currentTimeMillis() + pushLockScreenMessage.getStayDuration() * 1000L);
        }
    }

    /**
     * 通知发送前总的入口
     */
    public void showLockScreenNotification(final Context context, String message) {
        // An unparseable message gives null here and nothing is shown.
        final PushLockScreenMessage pushLockScreenMessage = PushLockScreenMessage.fromJson(message);

        if (pushLockScreenMessage == null) {
            LogC.info(TAG, "showLockScreenNotification pushLockScreenMessage is null");
            return;
        }
        // Shown when the message opts into pads, or when the device is neither a pad nor a
        // large-screen device.
        if (pushLockScreenMessage.isShowPad() || (!UiUtil.isPad(context) && !WalletPhoneStateUtil
                .isLargeScreenDevice())) {// pad场景不显示锁屏通知
            showNotificationIfLocked(context, pushLockScreenMessage);
        } else {
            LogC.info(TAG, "sendLockScreenNotification skip show, pad");
        }

    }
}
