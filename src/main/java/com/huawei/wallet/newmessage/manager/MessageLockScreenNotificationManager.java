/*
 * Shows one wallet message at a time as a notification while the device is locked, and tracks it
 * until it is unlocked, clicked, deleted or times out. A screen-off event runs
 * showLockScreenNotification, which checks account and device conditions, picks a lock-screen
 * message from the local message store, loads its images and posts it under a fixed notification
 * id. A user-present event runs dismissLockScreenNotification, which either moves the notification
 * into the ordinary notification bar or clears it and marks the message on the server and in the
 * database. The singleton's shared state (currentMessage, randomNumberString,
 * switchToNotificationBar, previousFlag and the timeout timer) is changed under SYNC_LOCK. A
 * random token is put into the delete broadcast and into the registered receiver, so only deletes
 * from the current notification dismiss it.
 */
package com.huawei.wallet.newmessage.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.server.response.UpdateNewMessageResponse;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.system.UserPresentManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lock screen notification management
 *
 */
public class MessageLockScreenNotificationManager {
    private static final String TAG = "MessageLockScreenNotificationManager";

    /**
     * Holds the single instance; volatile so the unsynchronized first check in getInstance sees a
     * fully built object once another thread has published it.
     */
    private static volatile MessageLockScreenNotificationManager INSTANCE = null;

    private static final byte[] INSTANCE_LOCK = new byte[0];

    /**
     * Monitor for the shown-message state in showLockScreenNotification and
     * dismissLockScreenNotification. sendLockScreenNotification, which is called only inside those
     * blocks, also waits on it while the timer is built on the UI thread.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Action of the delete broadcast built by createBroadcastIntent, and the only action the
     * registered receiver accepts.
     */
    private static final String LOCK_SCREEN_NOTIFICATION_ACTION =
        "com.huawei.wallet.action.MESSAGE_LOCK_SCREEN_NOTIFICATION";

    /**
     * Extra key under which the current token travels from the delete PendingIntent to
     * MessageLockScreenNotificationReceiver.
     */
    private static final String RANDOM_NUMBER_STRING = "random_number_string";

    /**
     * The source descriptions only feed descriptionParam, which ends up in log lines and the show
     * report; they do not change which branch runs.
     */
    private static final String SOURCE_DESCRIPTION_SCREEN_OFF = "source_description_screen_off";

    private static final String SOURCE_DESCRIPTION_TIME_OUT = "source_description_time_out";

    private static final String SOURCE_DESCRIPTION_NO_RANDOM_NUMBER =
        "source_description_no_notification_so_send_notification";

    private static final String SOURCE_DESCRIPTION_DISMISS_THEN_SEND =
        "source_description_dismiss_notification_then_send_notification";

    /**
     * Extra key for the click type. The values below select the branch in
     * dismissLockScreenNotification: clicks record previousFlag and mark the message, delete,
     * time-out and in-list click only mark it, and push, task and in-list delete just clear the
     * state.
     */
    public static final String CLICK_TYPE = "click_type";

    /**
     * Public so callers outside this class can pass the unlock type; it is the only type that can
     * move the notification to the notification bar instead of clearing it.
     */
    public static final String CLICK_TYPE_UNLOCK_SCREEN = "click_type_unlock_screen";

    private static final String CLICK_TYPE_DOUBLE_CLICK = "click_type_double_click";

    private static final String CLICK_TYPE_DELETE_BUTTON = "click_type_delete_button";

    private static final String CLICK_TYPE_CLICK_BACKGROUND_IMAGE = "click_type_click_background_image";

    private static final String CLICK_TYPE_CLICK_LEFT_BUTTON = "click_type_click_left_button";

    private static final String CLICK_TYPE_CLICK_RIGHT_BUTTON = "click_type_click_right_button";

    private static final String CLICK_TYPE_TIME_OUT = "click_type_time_out";

    private static final String CLICK_TYPE_PUSH_CANCEL = "click_type_push_cancel";

    private static final String CLICK_TYPE_TASK_CANCEL = "click_type_task_cancel";

    private static final String CLICK_TYPE_CLICK_IN_LIST = "click_type_click_in_list";

    private static final String CLICK_TYPE_DELETE_IN_LIST = "click_type_delete_in_list";

    /**
     * Link prefix recognized by getContentIntent; a linkUrl of "#scheme/abc" becomes "abc", and a
     * link without the prefix falls back to MESSAGE_CENTER_SCHEME_URL.
     */
    private static final String SCHEME_PREFIX = "#scheme/";

    /**
     * Default target used when the message gives no usable scheme link, so every content intent
     * still has a URI to open.
     */
    private static final String MESSAGE_CENTER_SCHEME_URL =
        "wallet://com.huawei.wallet/openwallet?biz=messageListScheme&action=com.huawei.message.intent"
            + ".action.MESSAGECENTER";

    /**
     * Query parameter name appended by getContentIntent to carry the click type inside the intent
     * data.
     */
    private static final String SPECIAL_KEY_NAME = "messageSpecialKey";

    /**
     * Channel ids: marketing messages go to the content channel, every other known category to the
     * service reminder channel.
     */
    private static final String NOTIFICATION_ID_CONTENT_INFORMATION = "notification_id_content_information";

    private static final String NOTIFICATION_ID_SERVICE_REMINDER = "notification_id_service_reminder";

    private static final String NOTIFICATION_GROUP_LOCK_SCREEN_MESSAGE = "notification_group_lock_screen_message";

    /**
     * Single id for the posted notification and the request code of every PendingIntent here, so
     * each new post replaces the previous one and cancel(NOTIFICATION_ID) removes it.
     */
    private static final int NOTIFICATION_ID = 35099;

    /**
     * Sentinel for a status that could not be parsed in updateMessageStatus.
     */
    private static final int INVALID_STATUS = -1;

    /**
     * Exclusive upper bound for a message's lock-screen hold time in seconds; values from 1 to
     * 86399 replace holdTime.
     */
    private static final int SECONDS_PER_DAY = 86400;

    // notification channel name
    private static final String CONTENT_NOTIFICATION_NAME =
        BaseCommonContext.getContext().getResources().getString(ResourceUtil.getStringId(
            BaseCommonContext.getContext(), "hw_notification_id_content_information"));

    /**
     * The channel names are read from resources during class initialization, so BaseCommonContext
     * must already hold a context when this class is first used.
     */
    private static final String REMINDER_NOTIFICATION_NAME =
        BaseCommonContext.getContext().getResources().getString(ResourceUtil.getStringId(
            BaseCommonContext.getContext(), "hw_notification_id_service_reminder"));

    /**
     * All four category maps share the same twelve keys. getLockScreenMessage only accepts
     * categories present in CATEGORY_NOTIFICATION_TYPE_MAP, which keeps every lookup in
     * sendLockScreenNotification non-null, including the Integer unboxed for the channel
     * importance.
     */
    private static final LinkedHashMap<String, String> CATEGORY_NOTIFICATION_ID_MAP =
        new LinkedHashMap<String, String>() {
            {
                put("IM", NOTIFICATION_ID_SERVICE_REMINDER);
                put("VOIP", NOTIFICATION_ID_SERVICE_REMINDER);
                put("FINANCE", NOTIFICATION_ID_SERVICE_REMINDER);
                put("ACCOUNT", NOTIFICATION_ID_SERVICE_REMINDER);
                put("TRAVEL", NOTIFICATION_ID_SERVICE_REMINDER);
                put("SUBSCRIPTION", NOTIFICATION_ID_SERVICE_REMINDER);
                put("HEALTH", NOTIFICATION_ID_SERVICE_REMINDER);
                put("WORK", NOTIFICATION_ID_SERVICE_REMINDER);
                put("EXPRESS", NOTIFICATION_ID_SERVICE_REMINDER);
                put("DEVICE_REMINDER", NOTIFICATION_ID_SERVICE_REMINDER);
                put("MAIL", NOTIFICATION_ID_SERVICE_REMINDER);
                put("MARKETING", NOTIFICATION_ID_CONTENT_INFORMATION);
            }
        };

    /**
     * Channel display names per category, paired with the ids above so each created channel gets
     * its resource name.
     */
    private static final LinkedHashMap<String, String> CATEGORY_NOTIFICATION_NAME_MAP =
        new LinkedHashMap<String, String>() {
            {
                put("IM", REMINDER_NOTIFICATION_NAME);
                put("VOIP", REMINDER_NOTIFICATION_NAME);
                put("FINANCE", REMINDER_NOTIFICATION_NAME);
                put("ACCOUNT", REMINDER_NOTIFICATION_NAME);
                put("TRAVEL", REMINDER_NOTIFICATION_NAME);
                put("SUBSCRIPTION", REMINDER_NOTIFICATION_NAME);
                put("HEALTH", REMINDER_NOTIFICATION_NAME);
                put("WORK", REMINDER_NOTIFICATION_NAME);
                put("EXPRESS", REMINDER_NOTIFICATION_NAME);
                put("DEVICE_REMINDER", REMINDER_NOTIFICATION_NAME);
                put("MAIL", REMINDER_NOTIFICATION_NAME);
                put("MARKETING", CONTENT_NOTIFICATION_NAME);
            }
        };

    /**
     * Notification category per message category; its key set is also what getLockScreenMessage
     * uses to decide which messages this class can show.
     */
    private static final LinkedHashMap<String, String> CATEGORY_NOTIFICATION_TYPE_MAP =
        new LinkedHashMap<String, String>() {
            {
                put("IM",
                    Notification.CATEGORY_MESSAGE);
                put("VOIP",
                    Notification.CATEGORY_CALL);
                put("FINANCE",
                    Notification.CATEGORY_SERVICE);
                put("ACCOUNT",
                    Notification.CATEGORY_SERVICE);
                // Notification.CATEGORY_NAVIGATION exists only from API 28, so older releases file
                // travel messages as service notifications.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    put("TRAVEL",
                        Notification.CATEGORY_NAVIGATION);
                } else {
                    put("TRAVEL",
                        Notification.CATEGORY_SERVICE);
                }
                put("SUBSCRIPTION",
                    Notification.CATEGORY_SERVICE);
                put("HEALTH",
                    Notification.CATEGORY_SERVICE);
                put("WORK",
                    Notification.CATEGORY_REMINDER);
                put("EXPRESS",
                    Notification.CATEGORY_SERVICE);
                put("DEVICE_REMINDER",
                    Notification.CATEGORY_SERVICE);
                put("MAIL",
                    Notification.CATEGORY_EMAIL);
                put("MARKETING",
                    Notification.CATEGORY_PROMO);
            }
        };

    /**
     * Importance used when the channel is created. Marketing gets IMPORTANCE_MIN, which is not
     * above IMPORTANCE_LOW, so isInhibitLockScreenNotification returns false for the marketing
     * channel unless its importance has since been raised.
     */
    private static final LinkedHashMap<String, Integer> CATEGORY_NOTIFICATION_IMPORTANCE_MAP =
        new LinkedHashMap<String, Integer>() {
            {
                put("IM", NotificationManager.IMPORTANCE_DEFAULT);
                put("VOIP", NotificationManager.IMPORTANCE_DEFAULT);
                put("FINANCE", NotificationManager.IMPORTANCE_DEFAULT);
                put("ACCOUNT", NotificationManager.IMPORTANCE_DEFAULT);
                put("TRAVEL", NotificationManager.IMPORTANCE_DEFAULT);
                put("SUBSCRIPTION", NotificationManager.IMPORTANCE_DEFAULT);
                put("HEALTH", NotificationManager.IMPORTANCE_DEFAULT);
                put("WORK", NotificationManager.IMPORTANCE_DEFAULT);
                put("EXPRESS", NotificationManager.IMPORTANCE_DEFAULT);
                put("DEVICE_REMINDER", NotificationManager.IMPORTANCE_DEFAULT);
                put("MAIL", NotificationManager.IMPORTANCE_DEFAULT);
                put("MARKETING", NotificationManager.IMPORTANCE_MIN);
            }
        };

    /**
     * Suffix appended to the accessibility descriptions of the background image and the two
     * buttons.
     */
    private static final String ADDED_CONTENT_DESCRIPTION = BaseCommonContext.getContext().getResources().getString(
        ResourceUtil.getStringId(BaseCommonContext.getContext(), "hw_added_content_description"));

    /**
     * Milliseconds the lock-screen notification stays before the timer fires. It starts at 24
     * hours and is overwritten by an in-range message hold time; for example, 600 seconds gives
     * 600000 ms. An out-of-range value leaves the last setting in place.
     */
    private int holdTime = 24 * 60 * 60 * 1000;

    /**
     * Token of the notification currently shown; non-null means a notification is active. It is
     * copied into both the receiver and the delete intent so that deletes from earlier
     * notifications are ignored.
     */
    private String randomNumberString = null;

    /**
     * Created lazily on the UI thread by sendLockScreenNotification and reused afterwards;
     * volatile because a worker thread may poll it while the UI thread assigns it.
     */
    private volatile TimeoutTimer timeoutTimer;

    /**
     * Message behind the active notification; cleared together with randomNumberString whenever
     * the notification is fully dismissed.
     */
    private MessageBean currentMessage = null;

    /**
     * Bitmaps and ready flags are written by pool threads in loadBitmaps and read by the thread
     * that called it; the flags are volatile so its polling loop sees them change.
     */
    private Bitmap logoBitmap;

    private volatile boolean logoReady;

    private Bitmap backgroundBitmap;

    private volatile boolean backgroundReady;

    /**
     * Last click type recorded by dismissLockScreenNotification; a non-empty value makes an unlock
     * only clear it instead of acting on the notification.
     */
    private String previousFlag = "";

    /**
     * True after an unlock moved the notification into the notification bar. The next screen-off
     * then replaces it, and dismissLockScreenNotificationFromTask only acts in this state.
     */
    private boolean switchToNotificationBar = false;

    /**
     * Set when a push arrives while a still-valid message is shown. The timeout then shows the
     * next message, and any post that starts the hold timer clears it.
     */
    private boolean fromPushWaiting = false;

    /**
     * Receiver for the delete broadcast; null when unregistered, and a new one is built with the
     * current token on each registration.
     */
    private MessageLockScreenNotificationReceiver receiver;

    /**
     * Screen events drive the cycle: screen-off tries to show, user-present handles the unlock,
     * and screen-on only logs.
     */
    private ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
            LogC.info(TAG, "mScreenListener onScreenOn", false);
        }

        @Override
        public void onScreenOff() {
            LogC.info(TAG, "mScreenListener onScreenOff", false);
            showLockScreenNotification(SOURCE_DESCRIPTION_SCREEN_OFF);
        }

        @Override
        public void onUserPresent() {
            LogC.info(TAG, "mScreenListener onUserPresent", false);
            dismissLockScreenNotification(CLICK_TYPE_UNLOCK_SCREEN);
        }
    };

    /**
     * Registered alongside screenListener but only logs; the unlock handling is in
     * screenListener.onUserPresent.
     */
    private UserPresentManager.UserPresentListener userPresentListener = new UserPresentManager.UserPresentListener() {
        @Override
        public void onUserPresent() {
            LogC.info(TAG, "mUserPresentListener onUserPresent", false);
        }
    };

    private MessageLockScreenNotificationManager() {
    }

    /**
     * Gets the instance of MessageLockScreenNotificationManager
     *
     * @return MessageLockScreenNotificationManager
     */
    public static MessageLockScreenNotificationManager getInstance() {
        // Double-checked locking: the unlocked check skips the monitor on the common path, and the
        // second check stops two threads from both constructing.
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageLockScreenNotificationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The timer's expiry dismisses the current notification as a time-out and, if a push was
     * waiting, immediately tries to show the next message. The order matters: the dismiss clears
     * randomNumberString, which showLockScreenNotification would otherwise treat as a notification
     * still on screen.
     */
    private TimeoutTimer newTimeoutTimer() {
        return new TimeoutTimer(24 * 60 * 60 * 1000, new TimeoutListener() {
            @Override
            public void timeout() {
                LogC.info(TAG,
                    "mTimeoutTimer timeout, isFromPushShowLockScreenNotification: " + fromPushWaiting, false);
                dismissLockScreenNotification(CLICK_TYPE_TIME_OUT);
                if (fromPushWaiting) {
                    fromPushWaiting = false;
                    showLockScreenNotification(SOURCE_DESCRIPTION_TIME_OUT);
                }
            }
        });
    }

    /**
     * Returns true only when notifications are enabled, the channel for the category exists, its
     * importance is above IMPORTANCE_LOW and its lock-screen visibility is not VISIBILITY_SECRET.
     * On releases below Oreo, with notifications off, or with no channel, it returns false, and
     * sendLockScreenNotification then posts nothing when asked to check the lock screen.
     */
    private boolean isInhibitLockScreenNotification(String category) {
        if (RomVersionUtil.isRomBelowOreo()) {
            LogC.error(TAG, "isInhibitLockScreenNotification low emui", false);
            return false;
        }
        if (!NotificationManageUtil.isNotificationEnabled(BaseCommonContext.getContext())) {
            LogC.error(TAG, "isInhibitLockScreenNotification isNotificationEnabled false", false);
            return false;
        }
        NotificationManager notificationManager =
            (NotificationManager) BaseCommonContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel =
            notificationManager.getNotificationChannel(CATEGORY_NOTIFICATION_ID_MAP.get(category));
        if (notificationChannel == null) {
            LogC.error(TAG, "isInhibitLockScreenNotification notificationChannel == null", false);
            return false;
        }
        int importance = notificationChannel.getImportance();
        int lockscreenVisibility = notificationChannel.getLockscreenVisibility();
        LogC.info(TAG, "isInhibitLockScreenNotification importance|lockscreenVisibility: " + importance + "|"
            + lockscreenVisibility, false);
        return importance > NotificationManager.IMPORTANCE_LOW
            && lockscreenVisibility != Notification.VISIBILITY_SECRET;
    }

    /**
     * Registers receiver if necessary
     */
    public void registerReceiverIfNeeded() {
        // Registers at most once. The receiver captures randomNumberString at this moment, so it
        // must run after the token for the current notification is set, as it does in
        // sendLockScreenNotification.
        if (receiver == null) {
            receiver = new MessageLockScreenNotificationReceiver(randomNumberString);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCK_SCREEN_NOTIFICATION_ACTION);
            BaseCommonContext.getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Registers system listeners
     */
    public void registerSystemListeners() {
        // Until this runs, no screen-off event reaches showLockScreenNotification;
        // unregisterSystemListeners removes the same two listeners under the same TAG key.
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);
        SystemBroadcastManager.registerUserPresentListener(TAG, userPresentListener);
    }

    private void reportLockScreenEvent(String eventId, MessageBean messageBean, String descriptionParam) {
        // Without a message or its content, only the description is reported; otherwise id, hold
        // time, unlock-update flag and merchant name are added. Each event is sent twice, once as
        // parameters and once as a map string in the log description.
        if (messageBean == null || messageBean.getMsgContentBean() == null) {
            ReportUtil.newBuilder(eventId).editParams(hvCommonReportInfo -> {
                hvCommonReportInfo.put("description", descriptionParam);
            }).report();
            ReportUtil.newBuilder(eventId).setLogDesc(new LinkedHashMap() {
                {
                    put("description", descriptionParam);
                }
            }.toString()).report();
            return;
        }
        String messageId = String.valueOf(messageBean.getId());
        String lockScreenHoldTime = String.valueOf(messageBean.getLockScreenHoldTime());
        String isUnlockedUpdateMessage = String.valueOf(messageBean.isUnlockedUpdateMessage());
        String merchantName = messageBean.getMsgContentBean().getMerchantName();
        ReportUtil.newBuilder(eventId).editParams(hvCommonReportInfo -> {
            hvCommonReportInfo.put("msgID", messageId);
            hvCommonReportInfo.put("lockScreenHoldTime", lockScreenHoldTime);
            hvCommonReportInfo.put("isUnlockedUpdateMessage", isUnlockedUpdateMessage);
            hvCommonReportInfo.put("merchantName", merchantName);
            hvCommonReportInfo.put("description", descriptionParam);
        }).report();
        ReportUtil.newBuilder(eventId).setLogDesc(new LinkedHashMap() {
            {
                put("msgID", messageId);
                put("lockScreenHoldTime", lockScreenHoldTime);
                put("isUnlockedUpdateMessage", isUnlockedUpdateMessage);
                put("merchantName", merchantName);
                put("description", descriptionParam);
            }
        }.toString()).report();
    }

    /**
     * Builds and posts the notification for the given message. setContentView picks the custom
     * RemoteViews layout over the standard big-text template with up to two actions.
     * checkScreenLocked makes posting depend on a locked screen and a permitting channel, and
     * startTimeoutTimer starts the hold timer. Images are loaded synchronously, so this blocks
     * until they are fetched, all while the caller holds SYNC_LOCK.
     */
    @HAInstrumented
    private void sendLockScreenNotification(boolean setContentView, boolean checkScreenLocked, boolean startTimeoutTimer,
        MessageBean currentShowMessageBean, String sourceDescription) {
        String descriptionParam = sourceDescription + "; isSetContentView|isCheckScreenLocked|isStartTimeoutTimer: "
            + setContentView + "|" + checkScreenLocked + "|" + startTimeoutTimer;
        LogC.info(TAG, "sendLockScreenNotification enter, " + descriptionParam, false);
        // The report uses currentMessage, which both callers have set to the same message passed
        // in.
        reportLockScreenEvent("showLockScreenNotification", currentMessage, descriptionParam);

        NotificationManager notificationManager =
            (NotificationManager) BaseCommonContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = new Notification.Builder(BaseCommonContext.getContext());

        // The channel is created before the lock-screen check, so isInhibitLockScreenNotification
        // finds it even on the very first post. Every lookup relies on the category being a key of
        // the maps.
        NotificationChannel notificationChannel = new NotificationChannel(
            CATEGORY_NOTIFICATION_ID_MAP.get(currentShowMessageBean.getCategory()),
            CATEGORY_NOTIFICATION_NAME_MAP.get(currentShowMessageBean.getCategory()),
            CATEGORY_NOTIFICATION_IMPORTANCE_MAP.get(currentShowMessageBean.getCategory()));
        notificationManager.createNotificationChannel(notificationChannel);
        // Channel id and notification category come from the same category key used for the
        // channel.
        notificationBuilder.setChannelId(CATEGORY_NOTIFICATION_ID_MAP.get(currentShowMessageBean.getCategory()));

        notificationBuilder.setCategory(CATEGORY_NOTIFICATION_TYPE_MAP.get(currentShowMessageBean.getCategory()));

        // The system removes the notification after 24 hours even if the hold timer never fires,
        // as happens for the notification-bar copy, which is posted without starting it.
        notificationBuilder.setTimeoutAfter(24 * 60 * 60 * 1000L);

        notificationBuilder.setSmallIcon(R.drawable.huaweipay_apk_icon)
            .setWhen(TimeUtil.parseTime(currentShowMessageBean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"))
            .setDeleteIntent(createBroadcastIntent(CLICK_TYPE_DELETE_BUTTON))
            .setAutoCancel(true);
        // Tapping the notification body opens the background image's link with the double-click
        // type; when the message has no background image info, no content intent is set.
        PendingIntent contentPendingIntent = getContentIntent(
            currentShowMessageBean.getMsgContentBean().getBackgroundImage(), false, CLICK_TYPE_DOUBLE_CLICK);
        if (contentPendingIntent != null) {
            notificationBuilder.setContentIntent(contentPendingIntent);
        }

        // Loads logo and background before either layout is built. Both fields are reset inside,
        // so an image missing from this message never shows the previous message's bitmap.
        loadBitmaps(currentShowMessageBean);

        if (setContentView) {
            RemoteViews remoteViews = getRemoteViews(currentShowMessageBean, logoBitmap, backgroundBitmap);
            notificationBuilder.setContent(remoteViews);
        } else {
            // With no logo, the app icon is decoded and used as the large icon, so the standard
            // layout always has one.
            Bitmap largeIconBitmap;
            if (logoBitmap == null) {
                largeIconBitmap = UiUtil.decodeResourceBitmap(BaseCommonContext.getContext(),
                    BaseCommonContext.getContext().getResources(), R.drawable.huaweipay_apk_icon);
            } else {
                largeIconBitmap = logoBitmap;
            }
            notificationBuilder.setLargeIcon(largeIconBitmap)
                .setSubText(currentShowMessageBean.getMsgContentBean().getMerchantName())
                .setContentTitle(currentShowMessageBean.getMsgContentBean().getLockScreenNotificationTitle())
                .setContentText(currentShowMessageBean.getMsgContentBean().getLockScreenNotificationContent())
                .setStyle(new Notification.BigTextStyle().setSummaryText(
                    currentShowMessageBean.getMsgContentBean().getMerchantName())
                    .setBigContentTitle(currentShowMessageBean.getMsgContentBean().getLockScreenNotificationTitle())
                    .bigText(currentShowMessageBean.getMsgContentBean().getLockScreenNotificationContent()));
            // The first action comes from getStickRightButton and the second from
            // getStickRightButton2. Each is added only when its info exists and its label is
            // non-blank, as checked by getContentIntent with checkValue true.
            PendingIntent buttonLeftPendingIntent =
                getContentIntent(currentShowMessageBean.getMsgContentBean().getStickRightButton(), true,
                    CLICK_TYPE_CLICK_LEFT_BUTTON);
            if (buttonLeftPendingIntent != null) {
                notificationBuilder.addAction(R.drawable.huaweipay_apk_icon,
                    currentShowMessageBean.getMsgContentBean().getStickRightButton().getValue(),
                    buttonLeftPendingIntent);
            }
            PendingIntent buttonRightPendingIntent =
                getContentIntent(currentShowMessageBean.getMsgContentBean().getStickRightButton2(), true,
                    CLICK_TYPE_CLICK_RIGHT_BUTTON);

            if (buttonRightPendingIntent != null) {
                notificationBuilder.addAction(R.drawable.huaweipay_apk_icon,
                    currentShowMessageBean.getMsgContentBean().getStickRightButton2().getValue(),
                    buttonRightPendingIntent);
            }
        }

        // Grouping is applied only when the lock check is requested and the screen is locked at
        // build time.
        if (checkScreenLocked && KeyguardUtil.isScreenLocked(BaseCommonContext.getContext())) {
            notificationBuilder.setGroup("com.huawei.wallet");
        }
        Notification notification = notificationBuilder.build();
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Posts when no lock check is asked, as for the notification-bar copy after unlock, or
        // when the channel permits lock-screen display and the screen is still locked. Otherwise
        // nothing is posted and neither timer nor receiver is touched.
        if (!checkScreenLocked || (isInhibitLockScreenNotification(currentShowMessageBean.getCategory())
            && KeyguardUtil.isScreenLocked(BaseCommonContext.getContext()))) {
            LogC.info(TAG, "sendLockScreenNotification send notification", false);
            // The timer is always constructed on the UI thread: directly when already there,
            // otherwise by posting the construction and polling until the volatile field is set.
            if (timeoutTimer == null) {
                boolean isUIThread = UIUtil.isUiThread();
                LogC.info(TAG, "sendLockScreenNotification isUIThread: " + isUIThread, false);
                if (!isUIThread) {
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeoutTimer = newTimeoutTimer();
                        }
                    });
                    // wait until the timer has been created on the UI thread
                    while (true) {
                        if (timeoutTimer != null) {
                            break;
                        }
                        try {
                            // The caller holds SYNC_LOCK, so wait releases it in 50 ms slices
                            // while the UI thread builds the timer; other threads may enter the
                            // guarded sections during these waits. An interrupt is logged and
                            // polling continues.
                            SYNC_LOCK.wait(50);
                        } catch (InterruptedException exception) {
                            LogC.error(TAG, "sendLockScreenNotification InterruptedException occur", false);
                        }
                    }
                } else {
                    timeoutTimer = newTimeoutTimer();
                }
            }
            // Starting the hold timer also clears fromPushWaiting, so a push that waited on the
            // previous message does not trigger another show at this message's timeout.
            if (startTimeoutTimer) {
                LogC.info(TAG, "sendLockScreenNotification currentShowMessageBeanLockScreenHoldTime set " + holdTime,
                    false);
                timeoutTimer.startTimerWithDelay(holdTime);
                fromPushWaiting = false;
            }
            // The receiver is registered before notify so a delete from the new notification has
            // somewhere to land; if one is already registered, it stays with the token it was
            // built with.
            registerReceiverIfNeeded();
            notificationManager.notify(NOTIFICATION_ID, notification);
            NotificationInstrumentation.onNotifyEvent(notificationManager, NOTIFICATION_ID, notification);
            KeyguardUtil.onLockScreenNotificationSent(BaseCommonContext.getContext(), TAG);
        } else {
            LogC.error(TAG, "sendLockScreenNotification isScreenLocked false, no notification", false);
        }
    }

    /**
     * Sets current previousFlag
     *
     * @param newPreviousFlag newPreviousFlag
     */
    public void setPreviousFlag(String newPreviousFlag) {
        LogC.info(TAG, "setPreviousFlag previousFlag: " + newPreviousFlag, false);
        previousFlag = newPreviousFlag;
    }

    /**
     * Shows lock screen notification
     */
    private void showLockScreenNotification(String sourceDescription) {
        // Under SYNC_LOCK, this refuses while a notification is active on the lock screen and
        // replaces one that was moved to the notification bar. It then checks the account and
        // device conditions, takes the first eligible stored message, issues a new token and posts
        // with the lock check and the timer.
        String descriptionParam =
            "sourceDescription|isSwitchLockScreenToNotificationBar: " + sourceDescription + "|"
                + switchToNotificationBar;
        LogC.info(TAG, "showLockScreenNotification enter, " + descriptionParam, false);
        synchronized (SYNC_LOCK) {
            LogC.info(TAG, "showLockScreenNotification after SYNC_LOCK, " + descriptionParam, false);
            if (!switchToNotificationBar) {
                // A non-null token without the bar switch means a lock-screen notification is
                // still active, so a repeated screen-off leaves it alone.
                if (randomNumberString != null) {
                    LogC.error(TAG, "showLockScreenNotification randomNumberString != null, no notification", false);
                    return;
                }
            } else {
                // A message already moved to the notification bar is cancelled and the state reset
                // so the new message can take its place.
                cancelLockScreenNotification(true);
                switchToNotificationBar = false;
                randomNumberString = null;
                currentMessage = null;
            }
            if (!checkShowConditions2()) {
                LogC.error(TAG, "showLockScreenNotification checkShowConditions() false, no notification", false);
                return;
            }
            MessageBean currentShowMessageBean = getLockScreenMessage();
            if (currentShowMessageBean != null && currentShowMessageBean.getMsgContentBean() != null) {
                // A new token per shown message makes delete broadcasts from earlier notifications
                // fail the receiver's comparison.
                randomNumberString = Generator.generateRandomString();
                currentMessage = currentShowMessageBean;
                // Hold time is in seconds and only values from 1 to 86399 apply; for example, 3600
                // becomes 3600000 ms, while 0 or 86400 keep the previous holdTime.
                if (currentMessage.getLockScreenHoldTime() > 0
                    && currentMessage.getLockScreenHoldTime() < SECONDS_PER_DAY) {
                    holdTime = currentMessage.getLockScreenHoldTime() * 1000;
                }
                // Clearing previousFlag lets the next unlock act on this new message instead of
                // only clearing a flag left by an earlier click.
                setPreviousFlag("");
                // Removes any earlier notification, timer run and receiver; the receiver is
                // registered again with the new token while sending.
                cancelLockScreenNotification(true);
                // From API 31 the standard template is used; older releases get the custom
                // RemoteViews layout.
                if (RomVersionUtil.getSdkVersion() >= 31) {
                    sendLockScreenNotification(false, true, true, currentMessage, descriptionParam);
                } else {
                    sendLockScreenNotification(true, true, true, currentMessage, descriptionParam);
                }
            } else {
                LogC.error(TAG, "showLockScreenNotification message null", false);
            }
        }
    }

    /**
     * Shows lock screen notification after a push is received
     */
    public void showLockScreenNotificationFromPush() {
        // Runs outside SYNC_LOCK. With the screen locked and no active message, one is shown now.
        // An active message no longer stored with status 3 is replaced at once, while one still
        // stored with status 3 is kept and fromPushWaiting lets the timeout show the next. A push
        // while already waiting, or while unlocked, does nothing.
        LogC.info(TAG, "showLockScreenNotificationFromPush enter", false);
        if (!KeyguardUtil.isScreenLocked(BaseCommonContext.getContext())) {
            LogC.error(TAG, "showLockScreenNotificationFromPush isScreenLocked false, no notification", false);
            return;
        }
        if (fromPushWaiting) {
            LogC.error(TAG, "showLockScreenNotificationFromPush isFromPushWaitShowLockScreenNotification true, "
                + "no notification", false);
            return;
        }
        // existsMessage is asked for a row matching both the current id and status 3.
        if (randomNumberString != null && currentMessage != null) {
            boolean isExist = new NewMessageManager().existsMessage(BaseCommonContext.getContext(),
                new String[] {
                    "id", "status"
                }, new String[] {
                    String.valueOf(currentMessage.getId()), "3"
                });
            LogC.info(TAG, "showLockScreenNotificationFromPush isExist: " + isExist, false);
            if (!isExist) {
                dismissLockScreenNotification(CLICK_TYPE_PUSH_CANCEL);
                showLockScreenNotification(SOURCE_DESCRIPTION_DISMISS_THEN_SEND);
            } else {
                fromPushWaiting = true;
            }
        } else {
            showLockScreenNotification(SOURCE_DESCRIPTION_NO_RANDOM_NUMBER);
        }
    }

    /**
     * Unregisters the notification receiver
     */
    public void unregisterReceiver2() {
        if (receiver != null) {
            BaseCommonContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Unregisters system listeners
     */
    public void unregisterSystemListeners() {
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
        SystemBroadcastManager.unregisterUserPresentListener(TAG, userPresentListener);
    }

    /**
     * Updates the message status on the server and in the local database
     *
     * @param messageId messageId
     */
    public void updateMessageStatus(final String messageId) {
        LogC.info(TAG, "updateMessageStatus enter", false);
        // Runs on a pool thread and returns at once. The server is asked to set status 4; only on
        // return code 0 is the first local row with that id changed to 4 and saved. A failed
        // server call leaves the local row untouched.
        ThreadPoolFactory.executeByType(10010, TAG, "updateMessageStatus",
            new Runnable() {
                @Override
                public void run() {
                    NewMessageCenterServer newMessageCenterServer =
                        new NewMessageCenterServer(BaseCommonContext.getContext());
                    UpdateNewMessageResponse response = new UpdateNewMessageResponse();
                    int returnCode = newMessageCenterServer.updateNewMessageData2(messageId, "4").getReturnCode();
                    LogC.info(TAG, "updateMessageStatus returnCode: " + returnCode, false);
                    if (returnCode == 0) {
                        List<NewMessageCenterDBInfo> newMessageCenterDBInfoList =
                            NewMessageDBHelper.getInstance(BaseCommonContext.getContext())
                                .query("where id = ?", null, new String[] {messageId});
                        // An id with no local row is only logged; the server-side change stands.
                        if (!ListUtils.isEmpty(newMessageCenterDBInfoList)) {
                            int targetStatus = INVALID_STATUS;
                            try {
                                targetStatus = Integer.parseInt("4");
                            } catch (NumberFormatException numberFormatException) {
                                LogC.error(TAG, "updateMessageStatus NumberFormatException occur", false);
                                return;
                            }
                            LogC.info(TAG, "updateMessageStatus targetStatus: " + targetStatus, false);
                            if (targetStatus != INVALID_STATUS) {
                                NewMessageCenterDBInfo newMessageCenterDBInfo = newMessageCenterDBInfoList.get(0);
                                newMessageCenterDBInfo.setStatus(targetStatus);
                                boolean isUpdateNewMessageSuccess =
                                    new NewMessageManager().updateMessageDbInfo(newMessageCenterDBInfo);
                                LogC.info(TAG, "updateMessageStatus isUpdateNewMessageSuccess: "
                                    + isUpdateNewMessageSuccess, false);
                            }
                        } else {
                            LogC.error(TAG, "updateMessageStatus newMessageCenterDBInfoList empty", false);
                        }
                    }
                }
            });
    }

    /**
     * Stops the hold timer, optionally unregisters the receiver, and removes the notification. The
     * unlock path passes false so the receiver keeps handling deletes from the notification-bar
     * copy.
     */
    private void cancelLockScreenNotification(boolean needUnregisterReceiver) {
        LogC.info(TAG, "cancelLockScreenNotification cancel notification, isUnRegisterReceiver: "
            + needUnregisterReceiver, false);
        NotificationManager notificationManager =
            (NotificationManager) BaseCommonContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (timeoutTimer != null) {
            timeoutTimer.cancelTimer();
        }
        if (needUnregisterReceiver) {
            unregisterReceiver2();
        }
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * The checks run in order and stop at the first failure, which is logged with its reason and
     * yields false.
     */
    private boolean checkShowConditions2() {
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.error(TAG, "checkShowConditions third phone", false);
            return false;
        }
        if (RomVersionUtil.isLowEmui()) {
            LogC.error(TAG, "checkShowConditions low emui", false);
            return false;
        }
        boolean isLogin = AccountManager.getInstance().isLogin(BaseCommonContext.getContext());
        if (!isLogin) {
            LogC.error(TAG, "checkShowConditions not login", false);
            return false;
        }
        boolean isNeedShowCard = LicenseCommonUtil.isNeedShowCard(BaseCommonContext.getContext());
        if (!isNeedShowCard) {
            LogC.error(TAG, "checkShowConditions not china", false);
            return false;
        }
        if (!WalletAgreementUtil.isAgreementAccepted()) {
            LogC.error(TAG, "checkShowConditions not accept", false);
            return false;
        }
        if (!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceEnabled()) {
            LogC.error(TAG, "checkShowConditions basic mode", false);
            return false;
        }
        if (ElderModeUtil.isElderMode()) {
            LogC.error(TAG, "checkShowConditions elder mode", false);
            return false;
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.error(TAG, "checkShowConditions child account", false);
            return false;
        }
        LogC.info(TAG, "checkShowConditions return true", false);
        return true;
    }

    /**
     * Dismisses lock screen notification
     *
     * @param clickType clickType
     */
    public void dismissLockScreenNotification(String clickType) {
        // Acts only when clickType is non-blank and a message with content is current. Under
        // SYNC_LOCK the click type picks one of five outcomes: unlock moves or clears the
        // notification; clicks record the flag and mark the message; delete, time-out and in-list
        // click mark it; push, task and in-list delete just clear it; anything else is logged.
        String descriptionParam = "flag|previousFlag: " + clickType + "|" + getPreviousFlag();
        LogC.info(TAG, "dismissLockScreenNotification enter, " + descriptionParam, false);
        if (StringUtil.isEmpty(clickType, true)) {
            return;
        }
        synchronized (SYNC_LOCK) {
            LogC.info(TAG, "dismissLockScreenNotification after SYNC_LOCK, " + descriptionParam, false);
            if (currentMessage == null || currentMessage.getMsgContentBean() == null) {
                LogC.error(TAG, "dismissLockScreenNotification message null", false);
                return;
            }
            reportLockScreenEvent("dismissLockScreenNotification", currentMessage, descriptionParam);
            // Unlock with no recorded click: messages not flagged isUnlockedUpdateMessage are
            // moved into the notification bar, and flagged ones are marked on the server and
            // cleared.
            if (TextUtils.equals(clickType, CLICK_TYPE_UNLOCK_SCREEN)) {
                if (StringUtil.isEmpty(getPreviousFlag(), true)) {
                    if (!currentMessage.isUnlockedUpdateMessage()) {
                        // The notification-bar copy is posted without a lock check and without
                        // restarting the timer, so once cancel has stopped the timer only the
                        // 24-hour setTimeoutAfter removes it. The receiver stays registered with
                        // the same token.
                        cancelLockScreenNotification(false);
                        switchToNotificationBar = true;
                        sendLockScreenNotification(false, false, false, currentMessage, descriptionParam);
                    } else {
                        updateMessageStatus(String.valueOf(currentMessage.getId()));
                        cancelLockScreenNotification(true);
                        switchToNotificationBar = false;
                        randomNumberString = null;
                        currentMessage = null;
                    }
                } else {
                    // With a recorded click type, the unlock only clears the flag and leaves the
                    // notification and state as they are.
                    setPreviousFlag("");
                }
            } else if (TextUtils.equals(clickType, CLICK_TYPE_DOUBLE_CLICK)
                || TextUtils.equals(clickType, CLICK_TYPE_CLICK_BACKGROUND_IMAGE)
                || TextUtils.equals(clickType, CLICK_TYPE_CLICK_LEFT_BUTTON)
                || TextUtils.equals(clickType, CLICK_TYPE_CLICK_RIGHT_BUTTON)) {
                // The click type remains in previousFlag after the state is cleared; it is reset
                // by showLockScreenNotification or by an unlock that finds a current message.
                setPreviousFlag(clickType);
                updateMessageStatus(String.valueOf(currentMessage.getId()));
                cancelLockScreenNotification(true);
                switchToNotificationBar = false;
                randomNumberString = null;
                currentMessage = null;
            } else if (TextUtils.equals(clickType, CLICK_TYPE_DELETE_BUTTON)
                || TextUtils.equals(clickType, CLICK_TYPE_TIME_OUT)
                || TextUtils.equals(clickType, CLICK_TYPE_CLICK_IN_LIST)) {
                updateMessageStatus(String.valueOf(currentMessage.getId()));
                cancelLockScreenNotification(true);
                switchToNotificationBar = false;
                randomNumberString = null;
                currentMessage = null;
            } else if (TextUtils.equals(clickType, CLICK_TYPE_PUSH_CANCEL)
                || TextUtils.equals(clickType, CLICK_TYPE_TASK_CANCEL)
                || TextUtils.equals(clickType, CLICK_TYPE_DELETE_IN_LIST)) {
                // These cancellations remove the notification without changing the message status
                // on the server or in the database.
                cancelLockScreenNotification(true);
                switchToNotificationBar = false;
                randomNumberString = null;
                currentMessage = null;
            } else {
                LogC.error(TAG, "dismissLockScreenNotification invalid flag", false);
            }
        }
    }

    /**
     * Dismisses lock screen notification for task
     */
    public void dismissLockScreenNotificationFromTask() {
        // Clears a notification-bar copy whose message no longer has status 3 locally, but only
        // while the screen is unlocked and after an unlock moved the notification to the bar. It
        // runs outside SYNC_LOCK until it calls dismissLockScreenNotification.
        LogC.info(TAG, "dismissLockScreenNotificationFromTask enter", false);
        if (KeyguardUtil.isScreenLocked(BaseCommonContext.getContext())) {
            LogC.error(TAG, "dismissLockScreenNotificationFromTask isScreenLocked true, no dismissLockScreenNotification",
                false);
            return;
        }
        if (!switchToNotificationBar) {
            LogC.error(TAG, "dismissLockScreenNotificationFromTask isSwitchLockScreenToNotificationBar false, no "
                + "dismissLockScreenNotification", false);
            return;
        }
        if (randomNumberString != null && currentMessage != null) {
            boolean isExist = new NewMessageManager().existsMessage(BaseCommonContext.getContext(),
                new String[] {
                    "id", "status"
                }, new String[] {
                    String.valueOf(currentMessage.getId()), "3"
                });
            LogC.info(TAG, "dismissLockScreenNotificationFromTask isExist: " + isExist, false);
            if (!isExist) {
                dismissLockScreenNotification(CLICK_TYPE_TASK_CANCEL);
            }
        } else {
            LogC.error(TAG, "dismissLockScreenNotificationFromTask message null, no dismissLockScreenNotification", false);
        }
    }

    /**
     * Starts up to two image loads on the pool and blocks the caller, polling every 100 ms, until
     * both ready flags are set. An empty logo or background source sets its flag at once. Because
     * sendLockScreenNotification calls this inside SYNC_LOCK, other show and dismiss calls wait
     * for the downloads too.
     */
    private void loadBitmaps(final MessageBean messageBean) {
        LogC.info(TAG, "getBitmapList enter", false);
        logoBitmap = null;
        logoReady = false;
        backgroundBitmap = null;
        backgroundReady = false;
        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getMerchantLogo(), true)) {
            ThreadPoolFactory.executeByType(10010, TAG, "isLogoIconBitmapReady",
                new Runnable() {
                    @Override
                    public void run() {
                        logoBitmap = WalletImageLoader.loadBitmap(BaseCommonContext.getContext(),
                            messageBean.getMsgContentBean().getMerchantLogo());
                        logoReady = true;
                    }
                });
        } else {
            logoReady = true;
            LogC.info(TAG, "getBitmapList logo empty", false);
        }
        if (messageBean.getMsgContentBean().getBackgroundImage() != null
            && !StringUtil.isEmpty(messageBean.getMsgContentBean().getBackgroundImage().getImage(), true)) {
            ThreadPoolFactory.executeByType(10010, TAG,
                "isBackgroundImageBitmapReady", new Runnable() {
                    @Override
                    public void run() {
                        backgroundBitmap = WalletImageLoader.loadBitmap(BaseCommonContext.getContext(),
                            messageBean.getMsgContentBean().getBackgroundImage().getImage());
                        backgroundReady = true;
                    }
                });
        } else {
            backgroundReady = true;
            LogC.info(TAG, "getBitmapList backgroundImage empty", false);
        }
        // wait for both image loads to finish
        while (!logoReady || !backgroundReady) {
            LogC.info(TAG, "getBitmapList isLogoIconBitmapReady|isBackgroundImageBitmapReady: " + logoReady + "|"
                + backgroundReady, false);
            try {
                // An interrupt is logged and polling continues, so the method only returns once
                // both flags are true.
                Thread.sleep(100);
            } catch (InterruptedException exception) {
                LogC.info(TAG, "getBitmapList InterruptedException occur", false);
            }
        }
        LogC.info(TAG, "getBitmapList end", false);
    }

    @HAInstrumented
    private PendingIntent getContentIntent(MessageCommonInfo messageCommonInfo, boolean checkValue, String clickType) {
        // Returns null when the info is missing or, with checkValue, when its label is blank;
        // callers treat null as leaving out that action or click target.
        if (messageCommonInfo == null) {
            LogC.error(TAG, "getContentIntent messageCommonInfo null, clickType: " + clickType, false);
            return null;
        }
        if (checkValue) {
            if (StringUtil.isEmpty(messageCommonInfo.getValue(), true)) {
                LogC.error(TAG, "getContentIntent messageCommonInfo.getValue() null, clickType: " + clickType, false);
                return null;
            }
        }
        String linkUrl = MESSAGE_CENTER_SCHEME_URL;
        // Only a link that starts with "#scheme/" and has more after it is used; "#scheme/" alone
        // keeps the message center URL.
        if (!StringUtil.isEmpty(messageCommonInfo.getLinkUrl(), true)
            && messageCommonInfo.getLinkUrl().startsWith(SCHEME_PREFIX)
            && messageCommonInfo.getLinkUrl().length() > SCHEME_PREFIX.length()) {
            linkUrl = messageCommonInfo.getLinkUrl().substring(SCHEME_PREFIX.length());
        }
        // The click type goes into the URI data, for example
        // "abc&messageSpecialKey=click_type_click_left_button". Every PendingIntent here shares
        // request code NOTIFICATION_ID, and intents differing only in extras would match the same
        // PendingIntent and be overwritten by FLAG_UPDATE_CURRENT.
        String linkUrlAndClickType = linkUrl + "&" + SPECIAL_KEY_NAME + "=" + clickType;
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage("com.huawei.wallet");
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(linkUrlAndClickType));
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare mutability, so this one is created mutable
        // together with FLAG_UPDATE_CURRENT; older releases pass FLAG_UPDATE_CURRENT alone. The
        // NotificationInstrumentation calls wrap the creation with the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context context = BaseCommonContext.getContext();
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATION_ID, intent, flags);
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
            NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, NOTIFICATION_ID,
                intent, flags);
        } else {
            Context context = BaseCommonContext.getContext();
            NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * getCurrentMessageId
     *
     * @return String
     */
    public String getCurrentMessageId() {
        // Returns an empty string, not null, when no message is current.
        if (currentMessage != null) {
            return String.valueOf(currentMessage.getId());
        } else {
            return "";
        }
    }

    @HAInstrumented
    private PendingIntent createBroadcastIntent(String clickType) {
        // Builds the delete broadcast. It carries the token current at build time, which the
        // receiver compares with the token it was registered with.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage("com.huawei.wallet");
        intent.setAction(LOCK_SCREEN_NOTIFICATION_ACTION);
        intent.putExtra(RANDOM_NUMBER_STRING, randomNumberString);
        intent.putExtra(CLICK_TYPE, clickType);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context context = BaseCommonContext.getContext();
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            NotificationInstrumentation.handleIntentByGetBroadcast(context, NOTIFICATION_ID, intent, flags);
            pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, flags);
            NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntent, context, NOTIFICATION_ID,
                intent, flags);
        } else {
            Context context = BaseCommonContext.getContext();
            NotificationInstrumentation.handleIntentByGetBroadcast(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntent, context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Obtains the message to show on the lock screen
     *
     * @return messageBean
     */
    private MessageBean getLockScreenMessage() {
        // Takes stored messages with msgStyle 4, status 3 and cardStyleId lockScreen, and returns
        // the first whose category is one this class can show, converted to a MessageBean; null
        // when none qualifies.
        LogC.info(TAG, "getLockScreenMessage enter", false);
        NewMessageManager newMessageManager = new NewMessageManager();
        List<NewMessageDataInfo> messageDataInfos = newMessageManager.queryNewMessageDataInfos(new String[] {
            "msgStyle", "status", "cardStyleId"
        }, new String[] {
            String.valueOf(4), "3", "lockScreen"
        }, 0, 0);
        if (ListUtils.isEmpty(messageDataInfos)) {
            LogC.error(TAG, "getLockScreenMessage newMessageDataInfoList empty", false);
            return null;
        }
        NewMessageDataInfo newMessageDataInfo = null;
        for (NewMessageDataInfo messageDataInfo : messageDataInfos) {
            if (messageDataInfo != null && CATEGORY_NOTIFICATION_TYPE_MAP.containsKey(
                messageDataInfo.getCategory())) {
                newMessageDataInfo = messageDataInfo;
                break;
            }
        }
        if (newMessageDataInfo == null) {
            LogC.error(TAG, "getLockScreenMessage newMessageDataInfo null", false);
            return null;
        }
        LogC.info(TAG, "getLockScreenMessage end", false);
        return NewMessageCenterUtil.toMessageBean(newMessageDataInfo);
    }

    public String getPreviousFlag() {
        return previousFlag;
    }

    private RemoteViews getRemoteViews(MessageBean messageBean, Bitmap logoBitmapList, Bitmap backgroundBitmapList) {
        LogC.info(TAG, "getRemoteViews enter.", false);
        // Fills the custom layout. Each text view is shown only when its text is non-blank and
        // hidden otherwise. The background and logo views are always visible but only receive an
        // image when a bitmap was loaded.
        RemoteViews remoteViews = new RemoteViews(BaseCommonContext.getContext().getPackageName(),
            R.layout.message_lock_screen_notification);

        remoteViews.setInt(R.id.backgroundImage, "setVisibility", View.VISIBLE);
        // The background's accessibility description is the notification title plus the
        // added-content suffix.
        remoteViews.setCharSequence(R.id.backgroundImage, "setContentDescription",
            messageBean.getMsgContentBean().getLockScreenNotificationTitle() + ADDED_CONTENT_DESCRIPTION);
        if (backgroundBitmapList != null) {
            remoteViews.setImageViewBitmap(R.id.backgroundImage, backgroundBitmapList);
        }
        PendingIntent backgroundImagePendingIntent =
            getContentIntent(messageBean.getMsgContentBean().getBackgroundImage(), false,
                CLICK_TYPE_CLICK_BACKGROUND_IMAGE);
        if (backgroundImagePendingIntent != null) {
            remoteViews.setOnClickPendingIntent(R.id.backgroundImage, backgroundImagePendingIntent);
        }

        remoteViews.setInt(R.id.logo, "setVisibility", View.VISIBLE);
        if (logoBitmapList != null) {
            remoteViews.setImageViewBitmap(R.id.logo, logoBitmapList);
        }

        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getMerchantName(), true)) {
            remoteViews.setInt(R.id.merchantName, "setVisibility", View.VISIBLE);
            remoteViews.setTextViewText(R.id.merchantName, messageBean.getMsgContentBean().getMerchantName());
        } else {
            remoteViews.setInt(R.id.merchantName, "setVisibility", View.GONE);
        }

        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getBackgroundText(), true)) {
            remoteViews.setInt(R.id.backgroundText, "setVisibility", View.VISIBLE);
            remoteViews.setTextViewText(R.id.backgroundText, messageBean.getMsgContentBean().getBackgroundText());
        } else {
            remoteViews.setInt(R.id.backgroundText, "setVisibility", View.GONE);
        }

        // The upper line shows either its plain text, hiding both tags and their container, or up
        // to two tags. The container is visible when at least one tag is; for example, only tag1
        // set gives a count of 1 and a visible container.
        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMinorInfoAbove(), true)) {
            remoteViews.setInt(R.id.stickMinorInfoAbove, "setVisibility", View.VISIBLE);
            remoteViews.setTextViewText(R.id.stickMinorInfoAbove,
                messageBean.getMsgContentBean().getStickMinorInfoAbove());
            remoteViews.setInt(R.id.stickMinorInfoAboveTag0, "setVisibility", View.GONE);
            remoteViews.setInt(R.id.stickMinorInfoAboveTag1, "setVisibility", View.GONE);
            remoteViews.setInt(R.id.stickMinorInfoAboveTag, "setVisibility", View.GONE);
        } else {
            remoteViews.setInt(R.id.stickMinorInfoAbove, "setVisibility", View.GONE);
            int stickMinorInfoAboveTagCount = 0;
            if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMinorInfoAboveTag0(), true)) {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag0, "setVisibility", View.VISIBLE);
                remoteViews.setTextViewText(R.id.stickMinorInfoAboveTag0,
                    messageBean.getMsgContentBean().getStickMinorInfoAboveTag0());
                stickMinorInfoAboveTagCount++;
            } else {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag0, "setVisibility", View.GONE);
            }

            if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMinorInfoAboveTag1(), true)) {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag1, "setVisibility", View.VISIBLE);
                remoteViews.setTextViewText(R.id.stickMinorInfoAboveTag1,
                    messageBean.getMsgContentBean().getStickMinorInfoAboveTag1());
                stickMinorInfoAboveTagCount++;
            } else {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag1, "setVisibility", View.GONE);
            }
            if (stickMinorInfoAboveTagCount > 0) {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag, "setVisibility", View.VISIBLE);
            } else {
                remoteViews.setInt(R.id.stickMinorInfoAboveTag, "setVisibility", View.GONE);
            }
        }

        // The major line shows text in preference to amount; with neither, both views are hidden.
        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMajorInfoText(), true)) {
            remoteViews.setInt(R.id.stickMajorInfoText, "setVisibility", View.VISIBLE);
            remoteViews.setTextViewText(R.id.stickMajorInfoText,
                messageBean.getMsgContentBean().getStickMajorInfoText());
            remoteViews.setInt(R.id.stickMajorInfoAmount, "setVisibility", View.GONE);
        } else {
            remoteViews.setInt(R.id.stickMajorInfoText, "setVisibility", View.GONE);
            if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMajorInfoAmount(), true)) {
                remoteViews.setInt(R.id.stickMajorInfoAmount, "setVisibility", View.VISIBLE);
                remoteViews.setTextViewText(R.id.stickMajorInfoAmount,
                    messageBean.getMsgContentBean().getStickMajorInfoAmount());
            } else {
                remoteViews.setInt(R.id.stickMajorInfoAmount, "setVisibility", View.GONE);
            }
        }

        if (!StringUtil.isEmpty(messageBean.getMsgContentBean().getStickMinorInfoBelow(), true)) {
            remoteViews.setInt(R.id.stickMinorInfoBelow, "setVisibility", View.VISIBLE);
            remoteViews.setTextViewText(R.id.stickMinorInfoBelow,
                messageBean.getMsgContentBean().getStickMinorInfoBelow());
        } else {
            remoteViews.setInt(R.id.stickMinorInfoBelow, "setVisibility", View.GONE);
        }
        // Buttons appear only when getContentIntent accepts their info. Labels longer than four
        // characters are shrunk to size 8 in unit 2, TypedValue.COMPLEX_UNIT_SP, so a
        // five-character label becomes 8sp.
        PendingIntent buttonLeftPendingIntent =
            getContentIntent(messageBean.getMsgContentBean().getStickRightButton(), true,
                CLICK_TYPE_CLICK_LEFT_BUTTON);
        if (buttonLeftPendingIntent != null) {
            remoteViews.setInt(R.id.stick_left_button, "setVisibility", View.VISIBLE);
            String valueTemp = messageBean.getMsgContentBean().getStickRightButton().getValue();
            remoteViews.setTextViewText(R.id.stick_left_button, valueTemp);
            remoteViews.setCharSequence(R.id.stick_left_button, "setContentDescription",
                valueTemp + ADDED_CONTENT_DESCRIPTION);
            if (valueTemp != null && valueTemp.length() > 4) {
                remoteViews.setTextViewTextSize(R.id.stick_left_button, 2, 8);
            }
            remoteViews.setOnClickPendingIntent(R.id.stick_left_button, buttonLeftPendingIntent);
        } else {
            remoteViews.setInt(R.id.stick_left_button, "setVisibility", View.GONE);
        }
        PendingIntent btnRightPendingIntent =
            getContentIntent(messageBean.getMsgContentBean().getStickRightButton2(), true,
                CLICK_TYPE_CLICK_RIGHT_BUTTON);
        if (btnRightPendingIntent != null) {
            remoteViews.setInt(R.id.stick_right_button, "setVisibility", View.VISIBLE);
            String valueTemp = messageBean.getMsgContentBean().getStickRightButton2().getValue();
            remoteViews.setTextViewText(R.id.stick_right_button, valueTemp);
            remoteViews.setCharSequence(R.id.stick_right_button, "setContentDescription",
                valueTemp + ADDED_CONTENT_DESCRIPTION);
            if (valueTemp != null && valueTemp.length() > 4) {
                remoteViews.setTextViewTextSize(R.id.stick_right_button, 2, 8);
            }
            remoteViews.setOnClickPendingIntent(R.id.stick_right_button, btnRightPendingIntent);
        } else {
            remoteViews.setInt(R.id.stick_right_button, "setVisibility", View.GONE);
        }

        LogC.info(TAG, "getRemoteViews end.", false);
        return remoteViews;
    }

    /**
     * MessageLockScreenNotificationReceiver
     *
     */
    public static class MessageLockScreenNotificationReceiver extends BroadcastReceiver {
        /**
         * Token captured when the receiver is built; compared with the token carried by each
         * incoming intent.
         */
        private String sendRandomNumberString;

        private String receiveRandomNumberString = "receive-default";

        /**
         * MessageLockScreenNotificationReceiver
         *
         * @param randomNumberString randomNumberString
         */
        public MessageLockScreenNotificationReceiver(String randomNumberString) {
            sendRandomNumberString = randomNumberString;
        }

        /**
         * onReceive
         *
         * @param context context
         * @param intent  intent
         */
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            SafeIntent safeIntent = new SafeIntent(intent);
            // Any other action delivered to this receiver is rejected.
            if (!TextUtils.equals(safeIntent.getAction(), LOCK_SCREEN_NOTIFICATION_ACTION)) {
                LogC.error(TAG, "MessageLockScreenNotificationReceiver.onReceive action wrong", false);
                return;
            }
            receiveRandomNumberString = safeIntent.getStringExtra(RANDOM_NUMBER_STRING);
            // A broadcast is acted on only when its token equals the one this receiver was built
            // with, so a delete from an older notification, whose intent carries an older token,
            // is ignored.
            if (!TextUtils.equals(sendRandomNumberString, "send-default")
                && !TextUtils.equals(receiveRandomNumberString, "receive-default")
                && TextUtils.equals(sendRandomNumberString, receiveRandomNumberString)) {
                String clickType = safeIntent.getStringExtra(CLICK_TYPE);
                LogC.info(TAG, "MessageLockScreenNotificationReceiver.onReceive clickType: " + clickType, false);
                // Only the delete type is handled here; other click types arriving by broadcast
                // are logged and dropped.
                if (TextUtils.equals(clickType, CLICK_TYPE_DELETE_BUTTON)) {
                    MessageLockScreenNotificationManager.getInstance().dismissLockScreenNotification(clickType);
                }
            } else {
                LogC.error(TAG, "MessageLockScreenNotificationReceiver.onReceive "
                    + "sendRandomNumberString != receiveRandomNumberString", false);
            }
        }
    }
}
