/*
 * Tracks whether the app is in the foreground by counting started activities: the count rises in
 * onActivityStarted and falls in onActivityStopped. Starting the first activity (count 0 to 1)
 * records the start time and posts openNfcOnActivityStarted to the data-sync handler, which may
 * switch NFC on if isNeedOperateNfc allows it. Stopping the last activity (count 1 to 0) stops the
 * third-invoke service, resets cached state, reports exit and stay time, resets window brightness
 * and posts closeNfcOnActivityStopped. Starts and stops must come in pairs for the count to get
 * back to zero.
 */
package com.huawei.wallet.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.ui.balance.ThirdInvokeService;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.NFCRestoreUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.view.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One instance holds the counter, the start time and the last activity name, so the same object
 * has to receive both the start and the stop callbacks.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public static final String LOG_TAG = ActivityLifecycleListener.class.getSimpleName();

    public static final String THIRD_INVOKE_ACTIVITY_NAME = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";

    /**
     * Callers for which MainActivity does not open NFC on its own; the list holds an empty string
     * and null, so an unresolved caller also matches.
     */
    public static final ArrayList<String> ignoredNfcCallerPackages = new ArrayList<String>() {
        {
            add("com.android.shell");
            add("Unknown");
            add("");
            add(null);
        }
    };

    public static final ArrayList<String> mainActivityNames = new ArrayList<String>() {
        {
            add("com.huawei.wallet.view.MainActivity");
        }
    };

    /**
     * isNeedOperateNfc never operates NFC while any activity named here is current.
     */
    public static final ArrayList<String> onlinePayActivityNames = new ArrayList<String>() {
        {
            add("com.huawei.wallet.bankcard.onlinepay.ui.activity.OnlinePayStartActivity");
        }
    };

    /**
     * Name of the most recently started activity; reportAppExit sends it next to the activity that
     * stopped last.
     */
    public String currentActivityName;

    // number of activities currently started; 0 means the app is in the background
    public int startedActivityCount = 0;

    /**
     * Wall-clock time of the first start after the app was in the background; the last stop
     * subtracts it to get the stay time.
     */
    public long activityStartTimeMillis;

    /**
     * Used for preferences, the third-invoke service and the overlay-permission check.
     */
    public Context context;

    public ActivityLifecycleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, activity.getClass().getName() + " onActivityCreated", false);
        BaseHianalyticsUtil.reportWalletStatus(activity.getClass().getName() + " onActivityCreated");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, activity.getClass().getName() + " onActivityDestroyed", false);
        BaseHianalyticsUtil.reportWalletStatus(activity.getClass().getName() + " onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, activity.getClass().getName() + " onActivityPaused", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, activity.getClass().getName() + " onActivityResumed", false);
        SwipeCardBaseUtil.setResumedActivityName(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Copied into a final local so the posted Runnable can capture it.
        final Activity activityTemp;
        activityTemp = activity;
        String activityName = activity.getClass().getName();
        LogC.infoWithFlag(LOG_TAG, activityName + " onActivityStarted; refCount " + startedActivityCount, false);
        // The reported count is the value before this start is counted.
        reportActivityStatus(activityName + " onActivityStarted refCount = " + startedActivityCount, "onActivityStarted", activityName);
        // While thirdInvokeBackType is set, the overlay permission is requested first (request
        // code 100); only once it is granted and the network is up is ThirdInvokeService started
        // and marked active.
        if (UserCenterPreferences.getInstance(context).getBoolean("thirdInvokeBackType", false)) {
            if (!Settings.canDrawOverlays(context)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                SafeIntent intent = new SafeIntent(permissionIntent);
                SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 100);
            } else if (NetworkUtil.isConnectedAndAvailable(context)) {
                SafeIntent intent = new SafeIntent(new Intent(context, ThirdInvokeService.class));
                context.startService(intent);
                ThirdInvokeService.setActive(true);
            } else {
                LogC.error(LOG_TAG, "No network");
            }
        }
        // A count of 0 means nothing was visible, so the stay-time clock restarts and the NFC
        // check runs off the main thread on the data-sync handler.
        if (startedActivityCount == 0) {
            activityStartTimeMillis = System.currentTimeMillis();
            WalletHandlerManager.getInstance().getProcessDataSyncHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            openNfcOnActivityStarted(activityTemp);
                        }
                    });
        }
        startedActivityCount++;
        if (startedActivityCount > 0) {
            currentActivityName = activity.getClass().getName();
            // While any activity is started, Util's enabled flag is off and its cached value holds
            // the activity name; the last stop sets them back to true and an empty string.
            Util.setEnabled(false);
            Util.setCachedValue(currentActivityName);
            QuickPayUtil.setLastOperateTime(System.currentTimeMillis());
            BackupRecoveryUtil.checkBackupRecovery(activity);
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            String action = safeIntent.getAction();
            String launcherPackage = WalletReportUtil.getActivityExternalPackageName(activity);
            // A MAIN action or a launcher caller is recorded as a desktop launch entry.
            if ("android.intent.action.MAIN".equals(action) || "com.huawei.android.launcher".equals(launcherPackage)) {
                WalletPublicEntranceCommonUtil.handEntryWithRecord(MainActivity.class.getName(), "", "Desktop_launch_new", "com.huawei.android.launcher", true);
            }
        }
        WalletPublicEntranceCommonUtil.reportActivityStart(activity);
    }

    /**
     * Decides whether the wallet may touch NFC for this activity. A null activity gives true. With
     * autoOpenNfc set, MainActivity launched by an ignored caller gives false. The online-pay
     * start screen gives false, and so does the third-invoke screen whose invoke action is online
     * pay. In every other case the answer is whether the wallet is the current default payment
     * service.
     */
    public static boolean isNeedOperateNfc(Activity activity, boolean autoOpenNfc) {
        if (activity == null) {
            LogC.info(LOG_TAG, "current activity is null");
            return true;
        }
        String currentActivityName = activity.getClass().getName();
        LogC.debug(LOG_TAG, "isNeedOperateNfc, needOpenNfc: " + autoOpenNfc + ", current activityName: " + currentActivityName + ", getActivityExternalPackageName: " + WalletReportUtil.getActivityExternalPackageName(activity));
        if (autoOpenNfc && mainActivityNames.contains(currentActivityName)
                && ignoredNfcCallerPackages.contains(WalletReportUtil.getActivityExternalPackageName(activity))) {
            LogC.info(LOG_TAG, "current activity do not auto open nfc");
            return false;
        }
        if (onlinePayActivityNames.contains(currentActivityName)) {
            LogC.info(LOG_TAG, "current activity do not operate nfc");
            return false;
        }
        boolean isInvokeActivityName = TextUtils.equals(THIRD_INVOKE_ACTIVITY_NAME, currentActivityName);
        String thirdInvokeAction = ThirdInvokeActivity.getInvokeAction();
        boolean isOnlinePay = TextUtils.equals("com.huawei.wallet.action.onlinepay.startpay", thirdInvokeAction);
        if (isInvokeActivityName && isOnlinePay) {
            LogC.info(LOG_TAG, "action do not operate nfc");
            return false;
        }
        boolean isDefaultPay = DefaultPayServiceUtil.isCurrentDefaultPayService();
        LogC.info(LOG_TAG, "isDefaultPay = " + isDefaultPay);
        return isDefaultPay;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String activityName = activity.getClass().getName();
        LogC.infoWithFlag(LOG_TAG, activityName + " onActivityStopped; refCount " + startedActivityCount, false);
        // Decremented before reporting, so the report shows the count after this stop.
        startedActivityCount--;
        reportActivityStatus(activityName + " onActivityStopped and refCount =" + startedActivityCount, "onActivityStopped", activityName);
        if (startedActivityCount == 0) {
            SafeIntent intent = new SafeIntent(new Intent(context, ThirdInvokeService.class));
            context.stopService(intent);
            ThirdInvokeService.setActive(false);
            // Clearing the flag means the overlay and service steps in onActivityStarted run again
            // only once it is set anew.
            UserCenterPreferences.getInstance(context).putBoolean("thirdInvokeBackType", false);
            Util.setEnabled(true);
            Util.setCachedValue("");
            reportAppExit(context, activity.getClass().getName());
            // Stay time runs from the first start; for example, a start at 1000 ms and a stop at
            // 61000 ms gives "60000".
            String activityStayTime = String.valueOf(System.currentTimeMillis() - activityStartTimeMillis);
            HiAnalysisInitUtils.reportInfoEvent("Wallet_Activity_Status",
                    activity.getClass().getSimpleName() + " onActivityStopped refCount=0 and stayTime is " + activityStayTime);
            // Only a positive span is reported; the entry is the saved wallet_start_entry, or the
            // caller package if none was saved.
            if (StringUtil.parseNumber(activityStayTime) > 0) {
                String entry = UserCenterPreferences.getInstance(context).getString("wallet_start_entry", "");
                WalletPublicEntranceCommonUtil.handEntry("com.huawei.wallet.ui.PayApplication.StayTime",
                        "", TextUtils.isEmpty(entry) ? WalletReportUtil.getActivityExternalPackageName(activity) : entry, activityStayTime);
            }
            WalletHiAnalytics.scheduleReport();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // -1 is the window's no-override brightness value, so the screen goes back to the
            // system brightness.
            lp.screenBrightness = -1.0F;
            activity.getWindow().setAttributes(lp);

            // The close is posted on the same handler as the open, so it runs after any open that
            // is still queued.
            WalletHandlerManager.getInstance().getProcessDataSyncHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            closeNfcOnActivityStopped();
                        }
                    });
        }
    }

    /**
     * Opens NFC only when it is off, card opening is enabled and isNeedOperateNfc allows it. After
     * openNfc is called, the action is reported both as a described log event and as a BI event.
     */
    public static void openNfcOnActivityStarted(Activity activity) {
        if (!NfcUtil.isNfcOpened(BaseCommonContext.getInstance().getApplicationContext())
                && NFCOpenApiImpl.getInstance(BaseCommonContext.getInstance().getApplicationContext()).isCardOpenEnabled(BaseCommonContext.getInstance().getApplicationContext())) {
            if (!isNeedOperateNfc(activity, true)) {
                return;
            }
            NfcUtil.openNfc(BaseCommonContext.getInstance().getApplicationContext());
            BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2,
                    "Wallet payApplication opens nfc," + "from PayApplication onActivityStarted()");
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
            eventMap.put("result_info", "Wallet payApplication opens nfc,from PayApplication onActivityStarted()");
            WalletReportUtil.reportBIEvent("auto_nfc_mode", eventMap);
        }
    }

    /**
     * If setWalletNfcEnabled(false) returns true and the wallet had enabled NFC itself, the
     * earlier NFC state is restored and the close is reported. Otherwise the saved originNFCStatus
     * preference is cleared to an empty string.
     */
    public static void closeNfcOnActivityStopped() {
        if (NfcUtil.setWalletNfcEnabled(BaseCommonContext.getInstance().getApplicationContext(), false) && AutoNfcOpenUtil.isAutoEnableNfcWallet()) {
            NFCRestoreUtil.restoreNfcStatus();
            BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2,
                    "Wallet payApplication closes nfc," + "from PayApplication onActivityStopped()");
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
            eventMap.put("result_info", "Wallet payApplication closes nfc,from PayApplication onActivityStopped()");
            WalletReportUtil.reportBIEvent("auto_nfc_mode", eventMap);
        } else {
            LogC.info(LOG_TAG, "MGQ normal clear nfc sp");
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString("originNFCStatus", "");
        }
    }

    /**
     * Sends one Wallet_Activity_Status operation event; openType carries the activity name and
     * transactionId is the number of milliseconds since LogC.START_TIME_MS.
     */
    public final void reportActivityStatus(String desc, String sericeMode, String curPage) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("log_time", String.valueOf(System.currentTimeMillis()));
        reportData.put("desc", desc);
        reportData.put("serviceMode", sericeMode);
        reportData.put("openType", curPage);
        reportData.put("transactionId", String.valueOf(System.currentTimeMillis() - LogC.START_TIME_MS));
        WalletHiAnalytics.reportOperationEvent(0, "Wallet_Activity_Status", reportData);
    }

    /**
     * Builds a wallet_exit_app heart event holding the activity that stopped last and the last
     * started one, plus fixed markers saying the app went to the background.
     */
    public final void reportAppExit(Context context, String curPage) {
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setReportValue12(curPage);
        bean.setReportValue11(currentActivityName);
        bean.setReportValue13("2");
        bean.setReportValue14("Activity in the background");
        bean.setReportValue9("0");
        bean.setReportValue8("onPause(), Activity in the background");
        NfcHianalyticsUtil.reportHeartEvent(context, bean, "wallet_exit_app");
    }
}
