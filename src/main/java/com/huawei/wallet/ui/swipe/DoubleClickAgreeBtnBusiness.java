/*
 * Carries out what follows the license agree click on the power-button double-click entry. It
 * records first use and agreement, requests the device id and decodes resources. It also refreshes
 * dictionaries, initialises the scan kit, saves the recommendation switch and, for a logged-in
 * user, turns on push. The device-id callback later runs push-token, A/B, card-recovery and
 * support queries on a pool thread. When decoding completes, control moves to the main thread to
 * read login state once, queue config and pass loading, and either open the scan-pay middle screen
 * or log in first. The launching activity is finished one second after that screen is started.
 */
package com.huawei.wallet.ui.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.nfc.carrera.ui.swipe.ScanPayMiddleActivity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.push.HmsPushManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DoubleClickAgreeBtnBusiness implements PhoneDeviceUtil.TriggerOtherTasks {
    public static final String TAG = "ClickAgreeButtonManager";
    public static final int FINISH_DELAY_MILLIS = 1000;
    /**
     * Set in agreeAndInit before agreeAndEnable passes it to the agreement record; it stays empty
     * until then.
     */
    public String agreeClickEvent = "";

    /**
     * Created lazily on the first logged-in call and reused afterwards, so every later push
     * turn-on gets the same listener object.
     */
    public OnCompleteListener turnOnPushListener;


    /**
     * Called back after PhoneDeviceUtil.requestVudid(activity, this). The delayed tasks run only once the TSS
     * request has finished, success or failure, and always on a pool thread.
     */
    @Override
    public void onTrigger(PhoneDeviceUtil.TriggerType type) {
        LogC.k(TAG, "triggerDelayMethod is begin");
        if (type == PhoneDeviceUtil.TriggerType.TRIGGER_TSS_REQUEST_SUCCESS ||
                type == PhoneDeviceUtil.TriggerType.TRIGGER_TSS_REQUEST_FAILURE) {
            ThreadPoolFactory.executeByType(10010, TAG, "triggerDelayMethod", () -> {
                triggerDelayedTasks();
            });
        }
    }

    /**
     * Runs initialisation first, then the push turn-on, which is skipped if no account is logged
     * in at that moment.
     */
    public void clickAgreeButton2(Activity activity) {
        LogC.k(TAG, "liang clickAgreeButton()");

        agreeAndInit(activity);
        setTurnOnNotification(activity);
    }

    public final void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Starts resource decoding. Its completion, through onResourceDecoded, is what leads on to the
     * login check and the screen start.
     */
    public final void initResourceDecode(Activity activity) {
        ResourceDecode.decode(activity, resourceInstalled -> {
            onResourceDecoded(activity, resourceInstalled);
        }, false);
    }

    /**
     * agreeClickEvent must be assigned before agreeAndEnable, because agreeAndEnable records the
     * agreement with it; moving the assignment later would record an empty event name. The vudid
     * request registers this object for onTrigger. The device-id check is queued on a pool thread.
     */
    public final void agreeAndInit(Activity activity) {
        NFCPreferences.y(activity).j("first_time_sp", true);
        agreeClickEvent = "ClickAgreeButtonManager_agreeButtonClick";
        PhoneDeviceUtil.requestVudid(activity, this);
        agreeAndEnable(activity);
        PortDicsManager.getInstance(activity).refreshBatchDics();
        initScanKit(activity);
        savePersonalRecommendationSwitch(activity);
        ThreadPoolFactory.executeByType(10030, TAG, "checkDeviceParameter",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        checkDeviceIdAndTss(activity);
                    }
                }
        );
    }

    /**
     * Card recovery is queried only when a device id is already stored or an earlier TSS request
     * was recorded as failed. With neither, nothing happens here, and recovery is left to the
     * delayed tasks that onTrigger starts.
     */
    public static void checkDeviceIdAndTss(Activity activity) {
        String deviceId = UserCenterCommonBasePreferences.getInstance(activity)
                .g("key_device_vudid", "");
        boolean hasTssFail = UserCenterCommonBasePreferences.getInstance(activity)
                .h("tss_failure", false);
        if (!TextUtils.isEmpty(deviceId) || hasTssFail) {
            LogC.k(TAG, "agreeButtonClick\uff1aget deviceID is not null or tss client failed");
            WhiteCardCredentialUtils.queryHuaweiPayAndRecover(activity);
        }
    }

    /**
     * Saves the first-open flag and the accepted agreement before decoding starts, so both are
     * stored before the login check that decoding leads to.
     */
    private void agreeAndEnable(Activity activity) {
        IntelligentSwitchCardUtil.saveFirstOpenWallet(true);
        LicenseDialogFragment.processAgreementAccepted(true, agreeClickEvent);
        initResourceDecode(activity);
    }

    /**
     * Skipped when QrCodeUtils.isScanKitInit() is true, when no scan kit API is registered, or when there is
     * no activity. Init failures, including database lock and open errors, are logged and
     * swallowed so that agreement goes on.
     */
    public final void initScanKit(Activity activity) {
        if (QrCodeUtils.isScanKitInit() ||
                ApiManager.getInstance(IScanKitApi.class) == null || activity == null) {
            return;

        }
        try {
            ApiManager.getInstance(IScanKitApi.class).init(activity.getApplication());
            LogC.k(TAG, "initScanKit is begin.");
        } catch (SQLiteDatabaseLockedException e) {
            LogC.j(TAG, " AppConfig.init has SQLiteDatabaseLockedException", false);
        } catch (SQLiteCantOpenDatabaseException e) {
            LogC.j(TAG, " AppConfig.init has SQLiteCantOpenDatabaseException", false);
        } catch (Exception e) {
            LogC.j(TAG, " AppConfig.init has other Exception", false);
        }
    }

    /**
     * Reads login state once and passes that value to all three steps, so config, pass loading and
     * navigation act on the same answer. Config and pass loading go to pool threads, and only
     * startOrLogin runs on the caller's thread.
     */
    public final void checkLoginAndStart(Activity activity) {
        boolean isTrueLogin = AccountManager.getInstance().isAccountLogin(activity);
        obtainUserConfigAsync(activity, isTrueLogin);
        loadPassDataIfLoggedIn(activity, isTrueLogin);
        startOrLogin(activity, isTrueLogin);
    }

    /**
     * Pass data is loaded only for a logged-in account; when logged out, nothing is queued.
     */
    private void loadPassDataIfLoggedIn(Activity activity, boolean isTrueLogin) {
        if (!isTrueLogin) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "loadPassData", () -> {
            loadPassData(activity);
        });
    }

    /**
     * Queued even when logged out, in which case obtainUserConfig does nothing. It uses the same
     * task name as the pass loader.
     */
    private void obtainUserConfigAsync(Activity activity, boolean loginStatus) {
        ThreadPoolFactory.executeByType(10010, TAG, "loadPassData", () -> {
            obtainUserConfig(loginStatus, activity);
        });
    }

    public final void runCheckLogin(Activity activity) {
        checkLoginAndStart(activity);
    }

    /**
     * Reads the local recommendation switch, which defaults to true when never set. It sends that
     * value through the common-config request and saves it back to preferences under the same key.
     */
    public final void savePersonalRecommendationSwitch(Context context) {
        LogC.m(TAG, "saveNormalDialog()", false);
        boolean configFromLocal = UserCenterPreferences.getInstance(context)
                .getBoolean("personalRecommendationSwitch", true);
        WalletCommonCheckAuthManager.getInstance(context)
                .requestSetCommonConfig(true, "personalRecommendationSwitch", configFromLocal);
        WalletCommonCheckAuthManager.getInstance(context)
                .saveValueToSp("personalRecommendationSwitch", configFromLocal, true, "personalRecommendationSwitch");

    }

    public static void loadPassData(Activity activity) {
        LogC.m(TAG, "start loadPassData", false);
        new PassDataQueryManager(activity.getApplicationContext()).loadPassData();
    }

    /**
     * For a logged-in user, syncs config from the trusted app first. The server is asked only when
     * a device id exists or TSS has failed, the same test as checkDeviceIdAndTss.
     */
    public static void obtainUserConfig(boolean isLogin, Activity activity) {
        if (isLogin) {
            LogC.m(TAG, "start obtainUserConfigFromTA", false);
            WalletCommonCheckAuthManager.getInstance(activity)
                    .syncUserConfigFromTa();
            LogC.m(TAG, "start obtainUserConfigFromServer", false);
            String deviceId = UserCenterCommonBasePreferences.getInstance(activity)
                    .g("key_device_vudid", "");
            boolean hasTssFail = UserCenterCommonBasePreferences.getInstance(activity)
                    .h("tss_failure", false);
            if (!TextUtils.isEmpty(deviceId) || hasTssFail) {
                LogC.k(TAG, "obtainUserConfig\uff1aget deviceID is not null or tss client failed");
                WalletCommonCheckAuthManager.getInstance(activity)
                        .obtainUserConfigFromServer(null, 28, 29);
            }

        }
    }

    /**
     * Logged-in users go straight to the scan-pay screen. Otherwise loginHWAccount is tried;
     * success opens the screen. On error, AccountManager.U0 is called with a second callback,
     * whose success opens the screen and whose error finishes the activity without opening it.
     */
    public final void startOrLogin(Activity activity, boolean logInStatus) {
        if (logInStatus) {
            startScanPayMiddle(activity);
            return;
        }
        AccountManager.getInstance().loginHWAccount(activity, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.m(TAG, "KEY_IS_SWIPE_FROM onLoginError", false);
                AccountManager.getInstance().U0(activity, false, new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int errorCode) {
                        LogC.m(TAG, "loginHWAccountNeedPage onLoginError:" + errorCode, false);
                        activity.finish();
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.m(TAG, "loginHWAccountNeedPage onLoginSuccess", false);
                        startScanPayActivityStatic(DoubleClickAgreeBtnBusiness.this, activity);
                    }
                });
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.m(TAG, "KEY_IS_SWIPE_FROM onLoginSuccess", false);
                startScanPayActivityStatic(DoubleClickAgreeBtnBusiness.this, activity);
            }
        });
    }

    public static void startScanPayActivityStatic(DoubleClickAgreeBtnBusiness instance, Activity activity) {
        instance.startScanPayMiddle(activity);
    }

    /**
     * Starts the scan-pay middle screen, tagged with the wallet origin, the doubleClickPowerBtn
     * channel and the license page as source. The calling activity is finished FINISH_DELAY_MILLIS
     * later. new Handler() binds to the calling thread's looper, so the caller must be on a thread
     * that has one, such as the main thread that onResourceDecoded switches to.
     */
    public final void startScanPayMiddle(Activity activity) {
        Intent intent = new Intent(activity, ScanPayMiddleActivity.class);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("channel", "doubleClickPowerBtn");
        intent.putExtra("jump_src", "license_activity");
        // CLEAR_TOP removes any activities above an existing instance of the target in the task
        // instead of stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
        new Handler().postDelayed(() -> {
            runFinishActivity(activity);
        }, FINISH_DELAY_MILLIS);
    }

    /**
     * When UIUtil.isMainThread() is false, the login flow is re-posted through UIUtil.runOnUIThread instead of running on
     * the callback thread.
     */
    public final void onResourceDecoded(Activity activity, Object resourceInstalled) {
        if (!UIUtil.isMainThread()) {
            UIUtil.runOnUIThread(() -> {
                runCheckLogin(activity);
            });
            return;
        }
        checkLoginAndStart(activity);
    }

    public final void runFinishActivity(Activity activity) {
        finishActivity(activity);
    }

    /**
     * Returns without action for a logged-out user. Otherwise it asks push messaging to turn on
     * push, and the result is only logged by onTurnOnPushComplete.
     */
    public final void setTurnOnNotification(Activity activity) {
        if (!AccountManager.getInstance().isAccountLogin(activity)) {
            return;
        }
        if (turnOnPushListener == null) {
            turnOnPushListener = task -> {
                onTurnOnPushComplete(task);
            };
        }
        //Turns on the push notification
        HmsMessaging.getInstance(activity).turnOnPush().addOnCompleteListener(turnOnPushListener);
    }

    /**
     * Runs on a pool thread once the vudid request has finished. It requests the push token,
     * queries A/B settings, retries card recovery and syncs trusted-app config. Last, it builds
     * the support condition and passes it straight to the support query.
     */
    private static void triggerDelayedTasks() {
        LogC.k(TAG, "triggerDelayMethod is excute");
        HmsPushManager.getInstance().requestPushToken();
        AbTestWalletUiTopManager.getInstance().queryAbTest(null);
        WhiteCardCredentialUtils.queryHuaweiPayAndRecover(BaseCommonContext.a());
        WalletCommonCheckAuthManager.getInstance(BaseCommonContext.a())
                .syncUserConfigFromTa();
        LogC.k(TAG, "triggerQuerySupportHuaweiPay in triggerDelayMethod is begin");
        MultiCondition condition = QuerySupportCondition.getInstance(BaseCommonContext.a())
                .triggerSupportCondition();
        QuerySupportCondition.getInstance(BaseCommonContext.a())
                .triggerQuerySupportHuaweiPay(null, condition);
    }

    /**
     * Only logs the outcome; a failed turn-on is not retried here.
     */
    public static void onTurnOnPushComplete(Task task) {
        if (task.isSuccessful()) {
            LogC.m(TAG, "setTurnOnNotification turnOnPush complete", false);
        } else {
            LogC.m(TAG, "setTurnOnNotification turnOnPush failed", false);
        }
    }
}
