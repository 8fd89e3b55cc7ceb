/*
 * Handles the push that stops the wallet service on this device. A delete-wallet push first clears
 * the badge and every posted notification. A pool thread then deletes account pass folders, resets
 * trusted-app config, removes two cards, refreshes the message store and reports a combined step
 * log. After that it closes all activities, shows a stop notification and, a second later, cleans
 * local data and kills the process. The static isStopWalletBySelf flag lets a stop this device
 * started itself skip that wipe, and operationLog is a static buffer shared by the push handler
 * and the worker; an asyncDelete push is passed to the card deletion executor instead.
 */
package com.huawei.wallet.ui.setting.walletservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.usercenter.message.MessageTipStatus;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.WalletDataCleanManager;
import com.huawei.wallet.walletmain.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StopWalletServiceUtil {
    public static final String TAG = "StopWalletServiceUtil";

    public static final String CHANNEL_ID = "stop_wallet_service_channel_id";

    public static final String PUSH_DELETE_WALLET_TYPE = "delete.wallet";

    public static final String ASYNC_DELETE_TYPE = "asyncDelete";

    /**
     * Set through setStopWalletBySelf; when true, the next delete-wallet push that passes the
     * license check skips the wipe and then clears the flag. Volatile so a value written on one
     * thread is seen by the push handler on another.
     */
    public static volatile boolean isStopWalletBySelf = false;

    /**
     * Collects step markers such as "|deleteAppOuterUserData|deleteAppOuterUserData
     * end|deleteNewMessage" that deleteUserData sends as one report's description and then
     * empties.
     */
    public static StringBuilder operationLog = new StringBuilder();

    public static StringBuilder getOperationLog() {
        return operationLog;
    }

    public static boolean isStopWalletBySelf() {
        return isStopWalletBySelf;
    }

    public static void runDeleteNewMessage() {
        deleteNewMessage();
    }

    public static String getTag() {
        return TAG;
    }

    public static void runShowStopWalletNotification() {
        showStopWalletNotification();
    }

    /**
     * Returns true when the type is handled: delete-wallet after license agreement, or
     * asyncDelete. Any other type, including null, returns false, and so does a delete-wallet push
     * before agreement. The log buffer is emptied under its lock first, so a new push never
     * carries text from an earlier one.
     */
    public static boolean dealWithPushMsg(String pushMsgType, String pushMsg) {
        LogC.m(TAG, "dealWithPushMsg pushMsgType:" + pushMsgType, false);
        synchronized (operationLog) {
            operationLog.setLength(0);
        }
        if (PUSH_DELETE_WALLET_TYPE.equals(pushMsgType)) {
            LogC.m(TAG, "dealWithPushMsg processing, isStopWalletBySelf:" + isStopWalletBySelf, false);
            // Without agreement nothing is removed and isStopWalletBySelf stays as it was, so the
            // flag still applies to a later push.
            if (!LicenseDialogFragment.isLicenseAgreed(BaseCommonContext.a())) {
                LogC.m(TAG, "dealWithPushMsg not agreement", false);
                return false;
            }
            // Only a stop started elsewhere wipes data. The badge count is set to zero and
            // notifications are cancelled synchronously, before the asynchronous wipe is queued.
            if (!isStopWalletBySelf) {
                MessageTipStatus.setWalletBadgeNumber(BaseCommonContext.a(), 0);
                NotificationManager manager = (NotificationManager) BaseCommonContext.a().getSystemService("notification");
                manager.cancelAll();
                deleteUserData();
            }
            // Reset whether or not the wipe ran, so a self-started stop suppresses only this one
            // push.
            isStopWalletBySelf = false;
            return true;
        }
        // The card deletion executor handles this type and it reports as handled; the self-stop
        // flag is not touched.
        if (ASYNC_DELETE_TYPE.equals(pushMsgType)) {
            AsyncDeleteCardTaskExecuter.runAsyncDeleteCardAndRecordTime();
            return true;
        }
        return false;
    }

    /**
     * Writes default values back to the trusted app: the three auth flags off and the two push
     * switches and the recommendation switch on, six entries in all. A trusted-app system error is
     * logged and not rethrown. Either way the outcome text is reported, for example
     * "deletTaUserConfig success configs.size : 6".
     */
    public static void deleteTaUserConfig() {
        Map<String, Object> configs = new HashMap<>();
        configs.put("isNeedAccessCardAuth", Boolean.FALSE);
        configs.put("isNeedCarKeyAuth", Boolean.FALSE);
        configs.put("isNeedOneCardKeyAuth", Boolean.FALSE);
        configs.put("isNeedPushTransNotification", true);
        configs.put("isNeedPushServiceNotification", true);
        configs.put("personalRecommendationSwitch", true);
        String delTaConfigLog = "";
        try {
            WalletCommonCheckAuthManager.getInstance(BaseCommonContext.a()).saveUserConfigToTa(configs);
            delTaConfigLog = "deletTaUserConfig success configs.size : " +configs.size();
            LogC.m(TAG, delTaConfigLog, false);
        } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
            delTaConfigLog = "deletTaUserConfig saveUserConfigToTA WalletTaSystemErrorException";
            LogC.j(TAG, delTaConfigLog, false);
        }

        ReportUtil.newBuilder("event_stop_wallet_delete_ta_user_data")
                .setLogDesc(delTaConfigLog).build().report();

    }

    /**
     * Removes user data kept outside the app's own storage in a fixed order: pass folders,
     * trusted-app config, then the two cards. isByPush only decides whether start and end markers
     * go into operationLog for the push worker's report.
     */
    public static void deleteAppOuterUserData(boolean isByPush) {
        LogC.k(TAG, "deleteAppOuterUserData start, isByPush:" + isByPush);
        if (isByPush) {
            operationLog.append("|deleteAppOuterUserData");
        }
        deletePassExternalStorageDir();
        deleteTaUserConfig();
        deleteEpidemicCardInfo();
        deleteMedicareCardInfo();
        LogC.k(TAG, "deleteAppOuterUserData end");
        if (isByPush) {
            operationLog.append("|deleteAppOuterUserData end");
        }
    }

    /**
     * Looks the card up by its fixed AID and deletes it only if found. A missing card returns
     * early, and any exception from the delete is logged and swallowed so the later cleanup steps
     * still run.
     */
    public static void deleteEpidemicCardInfo() {
        if (WalletTaManager.getInstance(BaseCommonContext.a()).getCardByAid
                ("A0000003964D343D1052544141435383") == null) {
            LogC.k(TAG, "deleteEpidemicCardInfo not exist epidemic card.");
            return;
        }
        try {
            WalletTaManager.getInstance(BaseCommonContext.a()).deleteCardByAid
                    ("A0000003964D343D1052544141435383");
        } catch (Exception e) {
            LogC.k(TAG, "deleteEpidemicCardInfo catch exception.");
        }
    }

    /**
     * Same lookup-then-delete as deleteEpidemicCardInfo, keyed by the medicare AID string.
     */
    public static void deleteMedicareCardInfo() {
        if (WalletTaManager.getInstance(BaseCommonContext.a()).getCardByAid
                ("aid_medicare_card") == null) {
            LogC.k(TAG, "deleteMedicareCardInfo not exist medicare card.");
            return;
        }
        try {
            WalletTaManager.getInstance(BaseCommonContext.a()).deleteCardByAid
                    ("aid_medicare_card");
        } catch (Exception e) {
            LogC.k(TAG, "deleteMedicareCardInfo catch exception.");
        }
    }


    /**
     * Records the step in operationLog, then refreshes the message database through a new
     * NewMessageManager.
     */
    public static void deleteNewMessage() {
        LogC.k(TAG, "deleteNewMessage start");
        operationLog.append("|deleteNewMessage");
        NewMessageManager newMessageManager = new NewMessageManager();
        newMessageManager.refreshDbManager();
    }

    /**
     * For the current account, recursively deletes the old-style and the current encrypted pass
     * folders, each only if it exists, and builds one report text. For example,
     * "deletePassExternalStorageDir deleteOldDirSuccess:true, newPassPath not exists" means the
     * old folder was removed and the new one was absent. With a null or empty user id, neither
     * folder is touched.
     */
    public static void deletePassExternalStorageDir() {
        String accountID = AccountManager.getInstance().getUserId();
        String deletePassLog = "";
        if (!TextUtils.isEmpty(accountID)) {
            String oldPassPath = PassUtil.getOldEncryptDirByUserId(accountID);
            File oldPassDirectory = new File(oldPassPath);
            if (oldPassDirectory.exists()) {
                deletePassLog = "deletePassExternalStorageDir deleteOldDirSuccess:" + IOUtils.deleteRecursively(oldPassDirectory);

            } else {
                deletePassLog = "deletePassExternalStorageDir oldPassPath not exists";
            }
            String passPath = PassUtil.getEncryptDirByUserId(accountID, 0);
            File passDirectory = new File(passPath);
            if (passDirectory.exists()) {
                deletePassLog = deletePassLog + ", deleteDirSuccess:" + IOUtils.deleteRecursively(passDirectory);

            } else {
                deletePassLog = deletePassLog + ", newPassPath not exists";
            }
        } else {
            deletePassLog = "deletePassExternalStorageDir accountID is null";
        }
        LogC.k(TAG, deletePassLog);
        ReportUtil.newBuilder("event_stop_wallet_delete_external_data")
                .setLogDesc(deletePassLog).build().report();

    }

    /**
     * Runs the push-side wipe on a pool thread. The log is filled and reported while its lock is
     * held, so the clearing in dealWithPushMsg, which locks the same object, waits until this
     * report is done.
     */
    public static void deleteUserData() {
        ThreadPoolFactory.executeByType(10020, TAG, "deleteUserData", new WalletRunnable() {
            @Override
            public void run() {
                synchronized (StopWalletServiceUtil.getOperationLog()) {
                    StopWalletServiceUtil.getOperationLog().append("StopWalletService process multi device:");
                    StopWalletServiceUtil.getOperationLog().append("|isStopWalletBySelf:"
                            + StopWalletServiceUtil.isStopWalletBySelf());
                    StopWalletServiceUtil.deleteAppOuterUserData(true);
                    StopWalletServiceUtil.runDeleteNewMessage();
                    ReportUtil.newBuilder("event_stop_wallet_receive_push")
                            .setLogDesc(StopWalletServiceUtil.getOperationLog().toString()).build().report();
                    // Emptied after the report so this run's text does not appear in a later
                    // report.
                    StopWalletServiceUtil.getOperationLog().setLength(0);
                }
                // Activities are closed before the notification and the process kill are
                // scheduled.
                WalletActivityManager.finishAllActivities();
                // Show the notification first, then clean the data and kill the process.
                Looper.prepare();
                // Looper.prepare has given this pool thread a message queue; without it this
                // Handler would have no looper to post to.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(() -> {
                    StopWalletServiceUtil.runShowStopWalletNotification();
                }, 1000L);

                // Runs one second after the notification task on the same looper, so local data is
                // cleaned and the process killed only after the notification has been posted.
                handler.postDelayed(() -> {
                    WalletDataCleanManager.repairCleanData(BaseCommonContext.a());
                    LogC.m(StopWalletServiceUtil.getTag(), "dealWithPushMsg processing end", false);
                    ProcessKillUtil.killWalletProcess(StopWalletServiceUtil.getTag());
                }, 2000L);
                // Blocks this pool thread, running the two queued tasks in time order, until the
                // looper quits or the process ends.
                Looper.loop();
            }
        });
    }

    /**
     * Builds a lowercase locale key from the device language and falls back to the lowercased
     * country code. A zh-Hans language gives "zh-cn". zh-Hant gives "zh-tw" when the service
     * country is tw in any case, and "zh-hk" otherwise. ug and bo give "ug-cn" and "bo-cn", and
     * en-US with country code GB gives "gb".
     */
    public static String getLocaleTag() {
        String country = CommonUtil.getCountryCode();
        // Lowercased with Locale.ROOT so the result does not depend on the device locale's case
        // rules.
        country = country.toLowerCase(Locale.ROOT);
        String languageTag = Locale.getDefault().toLanguageTag();
        languageTag = languageTag.toLowerCase(Locale.ROOT);
        String serviceCountryCode = CommonUtil.getServiceCountryCode();
        if (languageTag.startsWith("zh-hans")) {
            country = "zh-cn";
        } else if (languageTag.startsWith("zh-hant")) {
            if (serviceCountryCode.equalsIgnoreCase("tw")) {
                country = "zh-tw";
            } else {
                country = "zh-hk";
            }
        } else if (languageTag.startsWith("ug")) {
            country = "ug-cn";
        } else if (languageTag.startsWith("bo")) {
            country = "bo-cn";
        }
        return country;
    }

    /**
     * Logs the value and stores it for the next delete-wallet push handled by dealWithPushMsg.
     */
    public static void setStopWalletBySelf(boolean stopWalletBySelf) {
        LogC.m(TAG, "setStopWalletBySelf isSelf:" + stopWalletBySelf, false);
        isStopWalletBySelf = stopWalletBySelf;
    }

    /**
     * Creates the channel, then posts notification id 1 with the stop title and text, shown as big
     * text. Tapping it opens the main activity, and auto-cancel removes it on tap. Each
     * NotificationInstrumentation call is made next to PendingIntent.getActivity or notify with
     * the same arguments.
     */
    @HAInstrumented
    public static void showStopWalletNotification() {
        LogC.k(TAG, "showStopWalletNotification");
        Context ctx = BaseCommonContext.a();
        NotificationManager manager = (NotificationManager) ctx.getSystemService("notification");
        NotificationChannel channel = new NotificationChannel("stop_wallet_service_channel_id",
                NotificationManageUtil.c(ctx, "stop_wallet_service_channel_id"),
                4);
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this on each stop is allowed.
        manager.createNotificationChannel(channel);
        // A blank Intent wrapped in SafeIntent, aimed by class name string at an activity in this
        // package.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(ctx.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent.setFlags(67108864);
        NotificationInstrumentation.handleIntentByGetActivity(ctx, 0, intent, 134217728);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 134217728);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, ctx, 0, intent, 134217728);
        String title = ctx.getString(R.string.hw_wallet_stop_service);
        String notificationText = ctx.getString(R.string.hw_wallet_stop_service_notification);
        Notification notification;
        notification = new NotificationCompat.Builder(ctx, "stop_wallet_service_channel_id")
                .setContentTitle(title).setContentText(notificationText)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title).bigText(notificationText))
                .setContentIntent(pendingIntent).build();
        // A fixed id of 1 means a repeated stop replaces the earlier notification instead of
        // adding another.
        manager.notify(1, notification);
        NotificationInstrumentation.onNotifyEvent(manager,1, notification);
    }

}
