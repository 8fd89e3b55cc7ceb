/*
 * Starts the medicare quick app from the swipe-card screen and tracks whether the launch finished.
 * startQuickApp checks the screen state, shows a loading progress, arms a TimeoutRunnable on
 * MAIN_HANDLER and hands launchQuickApp to a pool thread. That path checks or upgrades the quick
 * app engine, then launches the deep link with a callback. The success and failure handlers cancel
 * the progress on the UI thread and remove that same TimeoutRunnable instance, so the timeout
 * toast appears only when neither callback arrives within TIMEOUT_MILLIS. The handlers look up the
 * SwipeActivity again from the MedicareCardDisplayManager singleton instead of receiving it from
 * the launch path.
 */
package com.huawei.wallet.medicare.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.medicare.ui.MedicareCardActivity;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardStorageUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.util.concurrent.TimeUnit;

public class MedicareCardQuickAppUtil {
    /**
     * Default auth deep link, read from cfg.properties when the class loads; getServerConfigUrl
     * falls back to it when the dictionary has no entry.
     */
    public static final String AUTH_DEEPLINK_URL;
    public static final String BACKUP_SUFFIX = "Backup";
    /**
     * Handler bound to the main looper, so the timeout runnable posted here runs on the UI thread
     * and can touch the activity directly.
     */
    public static final Handler MAIN_HANDLER;
    /**
     * Version name that makes getServerConfigUrl try the backup dictionary entry first; that
     * method compares against the same literal.
     */
    public static final String PLACEHOLDER_VERSION = "9.9.9.9";
    public static final String PHARMACY_DEEPLINK_URL;
    /**
     * Set to 15 000 ms in the static block; this is the delay before TimeoutRunnable fires.
     */
    public static final long TIMEOUT_MILLIS;
    public static final String LOG_TAG = "MedicareCardQuickAppUtil";
    /**
     * Preference key holding the time of the last successful quick app launch, written by
     * markQuickAppStarted.
     */
    public static final String KEY_ON_QUICK_APP = "is_on_medicare_quick_app";
    /**
     * Written only when the launched deep link equals the resolved auth URL.
     */
    public static final String KEY_ON_AUTH_QUICK_APP = "is_on_medicare_auth_quick_app";
    public static final String KEY_MEDICARE_AUTH_URL = "medicareAuthUrl";
    public static final String KEY_MEDICARE_PHARMACY_URL = "medicarePharmacyUrl2";
    public static final String DIC_MODULE_NAME = "WalletWalletBase";

    /**
     * Cancels the loading progress and shows an error toast when the quick app did not start in time.
     */
    public static class TimeoutRunnable implements Runnable {
        /**
         * Instances are created only inside this class, one per startQuickApp call.
         */
        private TimeoutRunnable() {
        }

        @Override
        public void run() {
            // The activity is looked up when the runnable fires rather than held. It acts only
            // while a progress is still showing, so a progress already cancelled by a success or
            // failure callback gets no toast.
            BaseReportFragmentActivity baseReportFragmentActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
            if (baseReportFragmentActivity == null) {
                MedicareCardLog.logDebug(MedicareCardQuickAppUtil.getLogTag(), "cancelProgress, swipeActivity is null");
            } else if (baseReportFragmentActivity.isShowingProgress()) {
                MedicareCardLog.logDebug(MedicareCardQuickAppUtil.getLogTag(), "start quick app timeout, called runnable:" + hashCode());
                baseReportFragmentActivity.cancelProgress();
                new FakeToastHelper(baseReportFragmentActivity).show(ResourceUtil.getStringByName("huaweipay_loading_error_try_again"));
            }
        }
    }

    static {
        // Both deep links are read once when the class loads, through the application context from
        // BaseCommonContext.
        String str = "cfg.properties";
        AUTH_DEEPLINK_URL = PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), str, "url_deeplink_medicare_auth");
        PHARMACY_DEEPLINK_URL = PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), str, "url_deeplink_medicare_pharmacy");
        TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(15);
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public static void showLoadingProgress(SwipeActivity swipeActivity) {
        swipeActivity.showProgress(swipeActivity.getString(R.string.wallet_main_loading));
    }

    /**
     * Records the current time under KEY_ON_QUICK_APP for every successful launch. It also records
     * it under KEY_ON_AUTH_QUICK_APP when the deep link matches the auth URL as getServerConfigUrl
     * resolves it now: dictionary backup, then dictionary, then the cfg.properties default.
     */
    public static void markQuickAppStarted(String deepLink) {
        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putLong(KEY_ON_QUICK_APP, System.currentTimeMillis());
        if (TextUtils.equals(deepLink, getServerConfigUrl(KEY_MEDICARE_AUTH_URL, AUTH_DEEPLINK_URL))) {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putLong(KEY_ON_AUTH_QUICK_APP, System.currentTimeMillis());
        }
        LogC.info(LOG_TAG, "startQuickApp success, set jump flag done");
    }

    public static void dismissKeyguard(@NonNull Activity activity) {
        // requestDismissKeyguard asks the system to show the unlock prompt for this activity; with
        // a null callback the outcome is not observed.
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService("keyguard");
        if (keyguardManager != null) {
            LogC.info(LOG_TAG, "dismissKeyguard requestDismissKeyguard.");
            keyguardManager.requestDismissKeyguard(activity, null);
        }
    }

    /**
     * Runs on a pool thread. The background-finish flag is cleared and any MedicareCardActivity is
     * finished before the engine check. The start time taken here is the one the success and
     * failure reports measure against.
     */
    public static void launchQuickApp(SwipeActivity swipeActivity, String deepLink, TimeoutRunnable timeoutRunnable) {
        swipeActivity.getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
        WalletActivityManager.finishActivitiesByClassName(MedicareCardActivity.class.getName());
        MedicareCardUtils.reportCardOperation("start_medicare_quick_app", deepLink);
        startQuickAppWithEngineCheck(swipeActivity, deepLink, System.currentTimeMillis(), timeoutRunnable);
    }

    public static void onQuickAppSuccess(String deepLink, long startTime, TimeoutRunnable timeoutRunnable) {
        handleStartQuickAppSuccess(deepLink, startTime, timeoutRunnable);
    }

    public static void onQuickAppFail(TimeoutRunnable timeoutRunnable, int errCode, String errMessage, long startTime) {
        handleStartQuickAppFail(timeoutRunnable, errCode, errMessage, startTime);
    }

    /**
     * Returns the second half of the stored user device id, or an empty string if it is too short.
     */
    public static String getAnonymityUserDeviceId() {
        String orgUserDeviceId = MedicareCardStorageUtil.getUserDeviceId();
        // Lengths 0 and 1 return an empty string. Otherwise substring(length / 2) keeps the tail:
        // a 7-character id keeps its last 4 characters and a 6-character id its last 3.
        if (TextUtils.isEmpty(orgUserDeviceId) || orgUserDeviceId.length() < 2) {
            return "";
        }
        String userDeviceId = orgUserDeviceId.substring(orgUserDeviceId.length() / 2);
        MedicareCardLog.logInfo(LOG_TAG, "getAnonymityUserDeviceId, org len:" + orgUserDeviceId.length() + ", now len:" + userDeviceId.length());
        return userDeviceId;
    }

    /**
     * Callback target when an engine upgrade was needed. Result 0 launches as if the version had
     * been valid. Any other result only logs, so the pending TimeoutRunnable cancels the progress
     * and shows the retry toast after TIMEOUT_MILLIS.
     */
    public static void onEngineUpgradeResult(SwipeActivity swipeActivity, String deepLink, long startTime, TimeoutRunnable timeoutRunnable, int result) {
        if (result != 0) {
            MedicareCardLog.logInfo(LOG_TAG, "force update quick app engine failed, upgradeResult:" + result);
            return;
        }
        startQuickAppEngineValid(swipeActivity, deepLink, startTime, timeoutRunnable);
    }

    /**
     * Launches the deep link through MedicareCardUtils and routes the engine's onSuccess and
     * onFail to the handlers below, passing the same start time and timeout runnable.
     */
    public static void startQuickAppEngineValid(SwipeActivity swipeActivity, String deepLink, long startTime, TimeoutRunnable timeoutRunnable) {
        MedicareCardLog.logInfo(LOG_TAG, "startQuickAppWithEngineVersionValid, enter");
        MedicareCardUtils.launchFastAppByDeeplinkWithCallback(swipeActivity, deepLink, new FastSDKEngine.LaunchCallback() {
            @Override
            public void onSuccess() {
                MedicareCardQuickAppUtil.onQuickAppSuccess(deepLink, startTime, timeoutRunnable);
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                MedicareCardQuickAppUtil.onQuickAppFail(timeoutRunnable, errCode, errMessage, startTime);
            }
        });
    }

    /**
     * Reads the url from the dictionary config; builds with the placeholder version prefer the backup entry.
     */
    public static String getServerConfigUrl(String key, String defaultUrl) {
        String cacheUrl;
        // Placeholder builds try key + "Backup" first, so medicareAuthUrl is looked up as
        // medicareAuthUrlBackup. An empty backup falls through to the normal key, and an empty
        // normal entry returns defaultUrl.
        if (TextUtils.equals(PackageUtil.getVersionName(BaseCommonContext.getAppContext()), "9.9.9.9") && !TextUtils.isEmpty(cacheUrl = GetDicUtil.getDicCache(DIC_MODULE_NAME, key + "Backup"))) {
            LogC.info(LOG_TAG, "getServerConfigUrl use dic backup config, item:" + key);
            return cacheUrl;
        }
        cacheUrl = GetDicUtil.getDicCache(DIC_MODULE_NAME, key);
        if (TextUtils.isEmpty(cacheUrl)) {
            LogC.info(LOG_TAG, "getServerConfigUrl use default config, item:" + key);
            return defaultUrl;
        } else {
            LogC.info(LOG_TAG, "getServerConfigUrl use dic config, item:" + key);
            return cacheUrl;
        }
    }

    /**
     * Cancels the progress on the UI thread and removes this launch's TimeoutRunnable;
     * removeCallbacks matches by instance, so runnables from other launches stay posted. It then
     * reports the milliseconds elapsed since startTime and stores the launch flags through
     * markQuickAppStarted.
     */
    public static void handleStartQuickAppSuccess(String deepLink, long startTime, TimeoutRunnable timeoutRunnable) {
        MedicareCardLog.logInfo(LOG_TAG, "handleStartQuickAppSuccess enter");
        SwipeActivity swipeActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (swipeActivity != null) {
            UIThread.runOnUiThread(() -> MedicareCardQuickAppUtil.hideProgressOnSuccess(swipeActivity));
        }
        if (timeoutRunnable != null) {
            LogC.info(LOG_TAG, "handleStartQuickAppSuccess, remove runnable:" + timeoutRunnable.hashCode());
            MAIN_HANDLER.removeCallbacks(timeoutRunnable);
        }
        long startQuickAppUsedTime = System.currentTimeMillis() - startTime;
        MedicareCardLog.logInfo(LOG_TAG, "handleStartQuickAppSuccess, startQuickAppUsedTime:" + startQuickAppUsedTime);
        MedicareCardUtils.reportCardOperation("start_medicare_quick_app_success", "");
        MedicareCardUtils.reportCardOperation("start_quick_app_performance", String.valueOf(startQuickAppUsedTime));
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_005", "medicare_card_005001", "0", "startQuickApp Success", 0, startTime);
        markQuickAppStarted(deepLink);
    }

    /**
     * Same cleanup as the success path, but it reports errMessage and a -1 result and writes no
     * launch flags.
     */
    public static void handleStartQuickAppFail(TimeoutRunnable timeoutRunnable, int errCode, String errMessage, long startTime) {
        MedicareCardLog.logInfo(LOG_TAG, "handleStartQuickAppFail enter");
        SwipeActivity swipeActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (swipeActivity != null) {
            UIThread.runOnUiThread(() -> MedicareCardQuickAppUtil.hideProgressOnFail(swipeActivity));
        }
        if (timeoutRunnable != null) {
            LogC.info(LOG_TAG, "handleStartQuickAppFail, remove runnable:" + timeoutRunnable.hashCode());
            MAIN_HANDLER.removeCallbacks(timeoutRunnable);
        }
        MedicareCardLog.logInfo(LOG_TAG, "startQuickApp fail, code:" + errCode + ", msg:" + errMessage);
        MedicareCardUtils.reportCardOperation("start_medicare_quick_app_fail", errMessage);
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_005", "medicare_card_005001", "-1", "startQuickApp fail", 0, startTime);
    }

    public static void hideProgressOnSuccess(SwipeActivity swipeActivity) {
        swipeActivity.cancelProgress();
    }

    public static void hideProgressOnFail(SwipeActivity swipeActivity) {
        swipeActivity.cancelProgress();
    }

    /**
     * checkVersionOrUpgrade receives the fixed value 120701300 and a callback. When it returns
     * true, the launch happens right away on this thread; otherwise only the callback can start
     * it, through onEngineUpgradeResult.
     */
    public static void startQuickAppWithEngineCheck(SwipeActivity swipeActivity, String deepLink, long startTime, TimeoutRunnable timeoutRunnable) {
        MedicareCardLog.logInfo(LOG_TAG, "startQuickAppWithEngineVersionCheck enter");
        if (FastSDKUtils.checkVersionOrUpgrade(120701300,
                result -> MedicareCardQuickAppUtil.onEngineUpgradeResult(swipeActivity, deepLink, startTime, timeoutRunnable, result))) {
            MedicareCardLog.logInfo(LOG_TAG, "startQuickAppWithEngineVersionCheck, version valid");
            startQuickAppEngineValid(swipeActivity, deepLink, startTime, timeoutRunnable);
        }
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void startQuickApp(final String deepLink) {
        String str = LOG_TAG;
        LogC.info(str, "startQuickApp");
        MedicareCardLog.reportEvent("startQuickApp, " + getAnonymityUserDeviceId());
        // Returns early without progress or timeout when the swipe process flag is off or no
        // SwipeActivity is registered.
        if (!SwipeCardUtils.getSwipeProcessDeviceFlag(BaseCommonContext.getAppContext())) {
            MedicareCardLog.logDebug(str, "startQuickApp, swipeActivity or medicareCardActivity is not on top.");
            return;
        }
        final SwipeActivity swipeActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (swipeActivity == null) {
            MedicareCardLog.logDebug(str, "startQuickApp, swipeActivity is null");
            return;
        }
        SwipeVariable swipeVariable = swipeActivity.getSwipeVariable();
        // The keyguard is dismissed only when the swipe screen came from a power-button double
        // click, field-on or voice, and the screen was locked.
        if ((swipeVariable.isFromDoubleClickPowerBtn() || swipeVariable.isFromFieldOn() || swipeVariable.isFromHiVoice()) && ScreenUtil.isFromScreenLocked()) {
            dismissKeyguard(swipeActivity);
        }
        UIThread.runOnUiThread(() -> MedicareCardQuickAppUtil.showLoadingProgress(swipeActivity));
        // A new runnable is created per call so each launch's timeout can be removed on its own.
        // It is posted before the launch is queued, so even a very fast success finds it to
        // remove.
        final TimeoutRunnable timeoutRunnable = new TimeoutRunnable();
        MAIN_HANDLER.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
        MedicareCardLog.logInfo(str, "showProgress, start quick app now, post runnable:" + timeoutRunnable.hashCode());
        // launchQuickApp runs on a pool thread, so this method returns right after the progress
        // and timeout are set up.
        ThreadPoolFactory.executeByType(10010, str, "startQuickApp",
                () -> MedicareCardQuickAppUtil.launchQuickApp(swipeActivity, deepLink, timeoutRunnable));
    }
}
