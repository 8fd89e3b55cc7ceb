/*
 * Reacts to account events for the main screen: account login, login success or error, and account
 * removal. It holds the main activity only weakly and looks it up again through getMainActivity
 * before each use, skipping activity work once it is gone. Login success runs initWalletData on a
 * pool thread with its own looper, loading card data and scheduling delayed syncs. A need-login
 * error triggers one interactive sign-in, which restarts the app on success. hasAccountInSdk
 * records whether the home-page start reported an account, set from the start callback or an
 * intent extra.
 */
package com.huawei.wallet.view;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.accesscard.logic.task.ActivatedOrDeactivateDefaultCardRunnable;
import com.huawei.wallet.bankcard.base.util.BankCardAsyncDataLoader;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBaseAsyncDataLoader;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountChildModeManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeCardAsyncDataLoader;
import com.huawei.wallet.system.HomePageStartManager;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.preload.TransportPreloadManager;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.setting.WelcomePageReportManager;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.main.mine.setting.util.TouristDoubleClickSwitchSyncUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.RestartSelfService;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

class AccountStateChangeReceiver implements AccountStateListener, AccountLoginCallback, HomePageStartManager.IHomePageStartManagerCallback {
    /**
     * Error code that both onLoginError paths compare against to detect a sign-in that needs the
     * user.
     */
    public static final int ERROR_CODE_NEED_LOGIN = 907135003;

    /**
     * Delay passed to executeDelayed before closeDoorKeyAuthNoPas runs.
     */
    public static final int TIMEOUT_MS = 10000;

    public static final String TAG = "AccountStateChangeReceiver";

    /**
     * Weak, so this receiver does not keep the activity alive; get() can return null at any later
     * call.
     */
    public WeakReference<IMainActivity> activityRef;

    public boolean hasAccountInSdk = false;

    /**
     * Set before the interactive sign-in and never reset in this class, so that sign-in is
     * attempted at most once per receiver.
     */
    public boolean isLoginWithAction = false;

    public AccountStateChangeReceiver(IMainActivity activityRef) {
        this.activityRef = new WeakReference<>(activityRef);
    }

    /**
     * @see HomePageStartManager.IHomePageStartManagerCallback
     */
    @Override
    public void onStartResult(boolean hasAccount) {
        this.hasAccountInSdk = hasAccount;
    }

    @Override
    public void onAccountLogin(AccountInfo accountInfo) {
        LogC.i(TAG, "MainActivity onAccountLogin", false);
        // The switch sync is queued on the pool, so this callback returns without waiting for it.
        ThreadPoolFactory.executeByType(10010, TAG, "onAccountLogin_syncTouristDoubleClickSwitch", () -> {
            TouristDoubleClickSwitchSyncUtil.syncTouristDoubleClickSwitch();
        });

        if (getMainActivity() != null) {
            // accountInfo is dereferenced only when the activity is present; its user id keys both
            // the wallet info flags and the password or gesture guide check.
            String accountId = accountInfo.getUserId();
            getMainActivity().getMainActivityDataLoader().applyWalletInfoFlags(accountId);
            GestureGuideUtil.checkVerifyPwdOrGestureGuide(accountId, getMainActivity().getActivity(),
                    new GesturePwdCallback(getMainActivity().getActivity()), getMainActivity().getMainActivityCallback().isBusy(), false);
            RideCodeSupportUtil.resetSwitchCache();
            // Marks a first login; onAccountRemove removes this key again.
            NFCPreferences.getInstance(getMainActivity().getContext()).putBoolean("first_login_in", true);
        }
        ThreadPoolFactory.executeByType(10010, TAG, "updateLicenseImportSupport", () -> updateLicenseImportSupport());
    }

    public static void updateLicenseImportSupport() {
        // A null argument is passed, so no result of the update comes back here.
        EidCardViewManager.updateLicenseImportSupport(null);
    }

    public final void checkChildMode() {
        LogC.info(TAG, "checkChildMode");
        // Returns quietly if the reference, the interface or its activity is gone.
        if (activityRef == null || activityRef.get() == null || activityRef.get().getActivity() == null) {
            return;
        }
        MainActivity activity = activityRef.get().getActivity();
        // A finishing activity gets no child-mode refresh.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LogC.info(TAG, "checkChildMode, start queryChildMode and refresh UI");
        // The activity is captured strongly by the callback, and refreshChildMode ignores the
        // response, re-checking child mode from the view.
        AccountChildModeManager.queryChildMode(BaseCommonContext.getAppContext(), response -> refreshChildMode(activity, response));
    }

    public static void refreshChildMode(MainActivity activity, Object response) {
        // The view update is posted to the UI thread because views must only be touched there.
        UIUtil.runOnUiThread(() -> {
            activity.getMainActivityView().checkChangedChildMode(activity);
        });
    }

    @Override
    public void onAccountRemove() {
        LogC.i(TAG, "AccountStateChangeReceiver registerAccountStateListener onAccountRemove ", false);
        // When the activity is gone all cleanup is skipped, so the ride code cache, power-button
        // check and first_login_in key are left as they were.
        if (getMainActivity() != null) {
            getMainActivity().refreshMainView();
            WriteStatusToPropertiesUtil.getInstance(getMainActivity().getContext()).writeStatusAsync("logout");
            LogC.i(TAG, "AccountStateChangeReceiver clear double click power btn cache", false);
            CommonUtil.clearRideCodeCache(getMainActivity().getContext());
            DoubleClickPowerBtnUtil.getInstance().resetChecked();
            NFCPreferences.getInstance(getMainActivity().getContext()).remove("first_login_in");
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        LogC.i(TAG, "AccountStateChangeReceiver onLoginSuccess,", false);
        // initOnLoginThread ends in Looper.loop, so it runs as its own pool task and never on the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loginSuccess", () -> initOnLoginThread());
        //refresh UI if needed
        if (getMainActivity() != null) {
            LogC.i(TAG, "refresh if need", false);
            // Re-evaluates card support for the signed-in account on the visible view.
            getMainActivity().getMainActivityView().huaweiCardSupportChange(getMainActivity().getActivity());
        }
    }

    @Override
    public void onLoginError(int errorCode) {
        LogC.i(TAG, "AccountStateChangeReceiver onLoginError when  errorCode:" + errorCode + " and isLoginWithAction is " + isLoginWithAction, false);
        // Only the first need-login error while an activity exists starts interactive sign-in;
        // other codes, or later repeats, are only logged.
        if (!isLoginWithAction && errorCode == ERROR_CODE_NEED_LOGIN
                && getMainActivity() != null && getMainActivity().getActivity() != null) {
            isLoginWithAction = true;
            AccountManager.getInstance().signInWithAction(getMainActivity().getActivity(), new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(TAG, "onLoginSuccess ");
                    // The activity is looked up again because it may have been released while the
                    // user was signing in.
                    IMainActivity mainActivity = getMainActivityFrom(AccountStateChangeReceiver.this);
                    if (mainActivity != null && mainActivity.getActivity() != null) {
                        // After the interactive sign-in the app restarts itself rather than
                        // refreshing the current views.
                        RestartSelfService.restartSelf(mainActivity.getActivity());
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.info(TAG, "onLoginError errorCode is " + errorCode);
                    IMainActivity mainActivity = getMainActivityFrom(AccountStateChangeReceiver.this);
                    if (errorCode == ERROR_CODE_NEED_LOGIN && mainActivity != null && mainActivity.getActivity() != null) {
                        // If sign-in is still required, the main views are built without an
                        // account.
                        mainActivity.getActivity().initMainViews();
                    }
                }
            });
        }
    }

    private void initOnLoginThread() {
        // Looper.prepare throws if the thread already has a looper, hence the check before
        // preparing one for this pool thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        initWalletData();
        // loop() does not return until this looper is quit, so the pool thread stays occupied
        // after initWalletData.
        Looper.loop();
    }

    public final void initWalletData() {
        if (getMainActivity() != null) {
            // Reporting and the login status write need a context, so both are skipped when the
            // activity is gone.
            new WelcomePageReportManager(getMainActivity().getContext()).reportIfNeeded();
            WriteStatusToPropertiesUtil.getInstance(getMainActivity().getContext()).writeStatusAsync("login");
        }

        if (getMainActivity() != null && getMainActivity().getActivity() != null) {
            getMainActivity().getActivity().initEseInfo();
        }

        // The cold-boot DCEP and power-off queries run only when isOtherPhone is false.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            DcepBaseUtil.coldBootQueryDcepEntrance();
            PowerOffControlUtils.scheduleColdBootQuery();
        }

        LogC.i(TAG, "init Wallet Data", false);

        // The loaders below start with the application context, so they run whether or not the
        // activity still exists.
        FinancialBaseAsyncDataLoader.loadDataAsync(BaseCommonContext.getAppContext());

        //load bankCard data
        BankCardAsyncDataLoader.loadData(BaseCommonContext.getAppContext());

        //load swipAccessCard data
        SwipeCardAsyncDataLoader.loadInBackground(BaseCommonContext.getAppContext());

        //加载交通卡数据
        TransportPreloadManager.getInstance().preload(BaseCommonContext.getAppContext());

        // When the context is not classed as China but the GRS country code is CN, the issuer
        // table refresh flag is removed from the preferences.
        if (getMainActivity() != null && !AccountComonUtil.isChinaByContext(getMainActivity().getContext())) {
            String grsCountryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
            if (TextUtils.equals(grsCountryCode, "CN")) {
                TCRemovablePreferences.getInstance(getMainActivity().getContext()).remove("db_issuer_table_refreash_flag");
            }
        }

        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(BaseCommonContext.getAppContext());
        // The card face sync waits a random delay from computeRandomDelay, while the door-key
        // check waits TIMEOUT_MS.
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10010, TAG, "syncTrafficCardFaceInfoFromService", () -> syncTrafficCardFace());

        ThreadPoolFactory.executeDelayed(TIMEOUT_MS, 10010, TAG, "closeDoorKeyIdentityAuthByNoPas", () -> closeDoorKeyAuthNoPas());

        // Runs on this looper thread; it may schedule its own delayed task.
        checkListenTechMask();

        // refresh child mode
        checkChildMode();
        // The same switch sync is also queued by onAccountLogin, so both login paths trigger it.
        ThreadPoolFactory.executeByType(10010, TAG, "processLoginSuccess_syncTouristDoubleClickSwitch", () -> {
            TouristDoubleClickSwitchSyncUtil.syncTouristDoubleClickSwitch();
        });
    }

    public static void syncTrafficCardFace() {
        WalletCardArt.getInstance().syncCardFaceInfo(BaseCommonContext.getAppContext(), "transportcard", null);
    }

    public final void closeDoorKeyAuthNoPas() {
        // Needs a current account with a non-empty user id; otherwise it logs and does nothing.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            LogC.info(TAG, "closeDoorKeyIdentityAuthByNoPas accountInfo is null");
            return;
        }
        String accountId = accountInfo.getUserId();
        if (TextUtils.isEmpty(accountId)) {
            LogC.info(TAG, "closeDoorKeyIdentityAuthByNoPas accountId is isEmpty");
            return;
        }
        // Without cached wallet info, the pay-password state is queried first, with the flag value
        // 16384, and the auth check continues only when the gate passes; a gate failure is only
        // logged.
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null) {
            WalletInfoManager.getInstance().queryCanPayPassAsync(accountId, 16384, new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    LogC.i(TAG, "closeDoorKeyIdentityAuthByNoPas onWalletAuthSuccess", false);
                    onWalletAuthSuccess(AccountStateChangeReceiver.this, accountId);
                }

                @Override
                public void onGateFailed(String errorCode) {
                    LogC.e(TAG, "closeDoorKeyIdentityAuthByNoPas onWalletAuthFailed", false);
                }
            });
        } else {
            LogC.i(TAG, "closeDoorKeyIdentityAuthByNoPas walletInfo exist", false);
            closeDoorKeyIdentityAuth(accountId);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridges let the anonymous callbacks reach this receiver's members.
     */
    public static IMainActivity getMainActivityFrom(AccountStateChangeReceiver receiver) {
        return receiver.getMainActivity();
    }

    public static void onWalletAuthSuccess(AccountStateChangeReceiver receiver, String accountId) {
        receiver.closeDoorKeyIdentityAuth(accountId);
    }

    public final void closeDoorKeyIdentityAuth(String accountId) {
        if (getMainActivity() == null) {
            LogC.e(TAG, "closeDoorKeyIdentityAuthByNoPas getAssetsContext is null");
            return;
        }
        MainActivity activity = getMainActivity().getActivity();
        if (activity == null) {
            LogC.info(TAG, "closeDoorKeyIdentityAuthByNoPas context is null");
            return;
        }
        // Access-card identity auth is changed only when no payment password is set and the
        // fingerprint access-card preference is on. In that case it writes the
        // isNeedAccessCardAuth cloud switch, refreshes the RF config and runs
        // ActivatedOrDeactivateDefaultCardRunnable on the pool.
        boolean hasPas = WalletInfoManager.getInstance().isPayPassSet(accountId);
        boolean isDoorKeyIdentityAuthEnable = UserCenterPreferences.getInstance(activity).getBoolean("finger_print_verify_access_card_enable", false);
        LogC.info(TAG, "closeDoorKeyIdentityAuthByNoPas hasPas:" + hasPas + ";isDoorKeyIdentityAuthEnable:" + isDoorKeyIdentityAuthEnable);
        if (!hasPas && isDoorKeyIdentityAuthEnable) {
            WalletCommonCheckAuthManager.getInstance(activity).setSwitchCloudStatus(true, "isNeedAccessCardAuth", false);
            RFConfChangeManager.getInstance(activity).refreshRfConfig();
            ThreadPoolFactory.executeByType(10010, TAG, "closeIdentityAuthByNoPas", new ActivatedOrDeactivateDefaultCardRunnable(activity));
        }
    }

    private void checkListenTechMask() {
        // Skipped on devices where isOtherPhone is true, or in privacy mode.
        if (PhoneDeviceUtil.isOtherPhone() || SystemUtil.isInPrivacyMode()) {
            LogC.info(TAG, "checkListenTechMaskenabled, conditions not met");
            return;
        }
        LogC.info(TAG, "checkListenTechMaskenabled");
        // With isSyncNFC_TAG set, the mask check is deferred by a random delay on pool type 10020;
        // otherwise it runs at once on the current thread.
        if (NFCPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean("isSyncNFC_TAG")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "checkListenTechMaskenabled",
                    () -> syncListenTech());
        } else {
            RFConfChangeManager.getInstance(BaseCommonContext.getAppContext()).checkListenTechMask();
        }
    }

    public static void syncListenTech() {
        RFConfChangeManager.getInstance(BaseCommonContext.getAppContext()).checkListenTechMask();
    }

    public final IMainActivity getMainActivity() {
        // Returns null once the activity is collected, so callers check the result before each
        // use.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * The reset goes through onStartResult, so that method is the only writer of hasAccountInSdk.
     */
    public void clearHasAccountInSdk() {
        onStartResult(false);
    }

    public boolean isHasAccountInSdk() {
        return hasAccountInSdk;
    }

    /**
     * A null intent, or one without the hasAccountInSdk extra, leaves the current flag unchanged;
     * a present extra is read through SafeIntent with false as default.
     */
    public void parseHasAccountExtra(Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        if (safeIntent.hasExtra("hasAccountInSdk")) {
            boolean temp = safeIntent.getBooleanExtra("hasAccountInSdk", false);
            onStartResult(temp);
        }
    }

}
