/*
 * Chooses and shows the payment-code tabs (pay change, UnionPay, ride code) or a not-supported
 * layout, on top of PaymentCodeActivity. On load, checkNonPayStatus goes straight to
 * showCurrentPayCode when UnionPay, pay change and the ride-code cache all hold. Otherwise it
 * starts the support queries in querySupportData; each reports one of the bit flags 1, 2, 4, 8 or
 * 16, which together make the 31 given to loadCondition along with hideProgressOnUiThread, and
 * that path ends in showNonPaymentView. A power-button double-click launch is read from jumpSource
 * and stored in BankCardCommonUtil. onStop uses that flag to finish the activity, unless the
 * system app-lock screen is on top.
 */
package com.huawei.wallet.nonpay.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.util.DBUpdateUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.Map;

public class NonpayPaymentCodeActivity extends PaymentCodeActivity {
    /**
     * Compared with ComponentName.toShortString() of the top activity, whose form is
     * "{package/class}", to detect the app-lock password screen.
     */
    public static final String APP_LOCK_ACTIVITY = "{com.huawei.systemmanager/com.huawei.systemmanager.applock.password.AuthLaunchLockedAppActivity}";
    public static final String EXTRA_FROM_DOUBLE_CLICK_POWER = "isFromDoubleClickPowerBtn";
    public static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";
    public static final String TAG = "NonpayPaymentCodeActivity";
    /**
     * Flag values passed as literals to loadCondition.completeTask by the queries; 1 + 2 + 4 + 8 +
     * 16 = 31, the total given to MultiCondition.
     */
    public static final int UPDATE_CARD_FLAG = 1;
    public static final int SUPPORT_NONPAY_FLAG = 4;
    public static final int PAY_CHANGE_FLAG = 8;
    public static final int BUSINESS_SUPPORT_FLAG = 2;
    public static final int RIDE_CODE_FLAG = 16;
    /**
     * True only when the launch intent's jump source equals "double_click"; it decides whether
     * ride-code support is queried and whether onStop may finish the activity.
     */
    public boolean isFromDoubleClickPowerBtn = false;
    /**
     * Only ever set to true in this class, so once the window has had focus it stays true for the
     * activity's life.
     */
    public boolean hasWindowFocus = false;
    /**
     * Created only on the query path of checkNonPayStatus; every callback null-checks it because
     * it stays null when no query runs.
     */
    public MultiCondition loadCondition;

    @Override
    public void loadPayCodeState() {
        WalletProcessAnalysisUtil.markProcess("checkData");
        checkNonPayStatus();
    }

    @Override
    public boolean isPaymentCodeEnabled() {
        return true;
    }

    @Override
    public void finishSafeCheckFlow() {
        // When either code type is supported, the pager is hidden until the account login
        // completes; on success the user data is loaded, on failure the pager is shown again.
        if (isSupportUnion() || isPayChangeSupported()) {
            setViewPagerGone();
            AccountManager.getInstance().loginHWAccountFirstPriority(this, new AccountLoginCallback() {

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    NonpayPaymentCodeActivity.this.loadUserData(accountInfo.getUserId());
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.infoWithFlag(NonpayPaymentCodeActivity.TAG, "onLoginError: login failed", false);
                    // The login error may arrive off the main thread, so showing the pager is
                    // posted to the UI thread in that case.
                    if (!UIUtil.isOnUiThread()) {
                        UIUtil.runOnUiThread(() -> onRetryLogin());
                    } else {
                        NonpayPaymentCodeActivity.this.showViewPager();
                    }
                }

                private void onRetryLogin() {
                    NonpayPaymentCodeActivity.this.showViewPager();
                }
            });
            return;
        }
        showViewPager();
    }

    @Override
    public boolean isPayChangeSupported() {
        // Pay change counts only when the extended service is open or a default pay card exists;
        // then the overload with false decides.
        if (ExtendServiceUtil.getInstance(this).isExtendServiceOpen() || AvailableCardUtil.getDefaultPayCard(mContext) != null) {
            return isPayChangeSupported(false);
        }
        return false;
    }

    public final void checkNonPayStatus() {
        boolean checkRideCodeCache = BankCardCommonUtil.checkRideCodeCache(mContext);
        // The fast path needs all three: UnionPay support, pay-change support and a cached
        // ride-code state; any one missing leads to the check below.
        if (!isSupportUnion() || !isPayChangeSupported() || !checkRideCodeCache) {
            boolean needQuery = true;
            // With no network and nothing supported, the queries cannot help, so the page shows a
            // toast and closes; devices where isOtherPhone is true still go on.
            if (!NetworkUtil.isNetworkConnected(this) && !isSupportUnion() && !isPayChangeSupported()
                    && !PhoneDeviceUtil.isOtherPhone()) {
                showToast(R.string.network_instability);
                finish();
                return;
            }
            // Each missing preference key means that piece of data has never been fetched, e.g. no
            // "nonpayopenversion" key makes needCheckNonPay true.
            boolean needCheckNonPay = !NFCPreferences.getInstance(mContext).contains("nonpayopenversion");
            boolean needQueryBusiness = !OverSeasPreferences.getInstance(mContext).contains("support_business_for_wallet");
            boolean needUpdateCardList = !NFCPreferences.getInstance(mContext).contains("updateNonPayCardListFlag");
            boolean needCheckPayChange = !new BaseSharedPreferences("paychange_share_pref").contains("is_support_paychange");
            LogC.infoWithFlag(TAG, "checkIsSupportNonPay: " + needCheckNonPay + ", checkQuerySupportBusiness: " + needQueryBusiness + ", checkupdateNonPayCardList: " + needUpdateCardList + ", checkIsSupportPayChange: " + needCheckPayChange + ", hasRideCode: " + checkRideCodeCache, false);
            // Querying is skipped only when all four keys exist and the ride-code cache is
            // present; then the cached state is shown at once.
            if (!needCheckNonPay && !needCheckPayChange && !needQueryBusiness && !needUpdateCardList && checkRideCodeCache) {
                needQuery = false;
            }
            if (needQuery) {
                showProgress(getResources().getString(R.string.huaweipay_isloading));
                // Must be created before querySupportData, since the query callbacks complete
                // their flags on this object.
                this.loadCondition = new MultiCondition(31, () -> hideProgressOnUiThread());
                querySupportData();
                return;
            }
            showNonPaymentView();
        } else {
            showCurrentPayCode();
        }
    }

    public final void hideProgressOnUiThread() {
        // Query callbacks may complete on worker threads, so hiding the progress and building the
        // view are posted to the UI thread.
        runOnUiThread(() -> hideProgressAndShow());
    }

    public final void hideProgressAndShow() {
        cancelProgress();
        showNonPaymentView();
    }

    @Override
    public boolean isRideCodeAllowed() {
        // A payment code already verified in this session allows the ride code without another
        // safe-lock check.
        if (this.isBankPaymentCodeVerified) {
            LogC.infoWithFlag(TAG, "checkBankPaymentCodeVerified isBankPaymentCodeVerified " + this.isBankPaymentCodeVerified, false);
            return true;
        }
        // When the QR code is ready and available, the ride code is refused for now and the
        // safe-lock check runs 50 ms later on the UI thread.
        if (UsingQrCodeUtil.isQrCodeReady() && UsingQrCodeUtil.isQrCodeAvailable()) {
            boolean isEnable = UserCenterPreferences.getInstance(mContext).getBoolean("gestrue_password_enable", false);
            boolean isOnScreen = KeyguardUtil.isOnScreen(mContext);
            LogC.infoWithFlag(TAG, "checkBankPaymentCodeVerified isEnable is " + isEnable + " isOnScreen is " + isOnScreen, false);
            // Safe lock is needed only when the screen is on and no gesture password is set
            boolean needSafeLock = isOnScreen && !isEnable;
            UIUtil.runOnUiThreadDelayed(() -> handleVerifyResult(needSafeLock), 50L);
            return false;
        }
        LogC.infoWithFlag(TAG, "checkBankPaymentCodeVerified qrcode not ready", false);
        return true;
    }

    public final void handleVerifyResult(boolean needSafeLock) {
        judgeSafeLock(needSafeLock);
    }

    @Override
    public boolean isCustomPayCodeNeeded() {
        // Returns false when there is no tab widget, no selected tab or empty tab text.
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        if (hwSubTabWidget == null || hwSubTabWidget.getSelectedSubTab() == null) {
            return false;
        }
        if (TextUtils.isEmpty(this.subTabWidget.getSelectedSubTab().f())) {
            return false;
        }
        // Compares the selected tab's label with the localized ride-code title, so the check
        // follows the displayed string rather than a tab index.
        boolean equals = this.subTabWidget.getSelectedSubTab().f().toString().equals(getString(R.string.transportation_ridecode_title));
        LogC.info(TAG, "checkRideQRCodeShow rideCode: " + equals);
        return equals;
    }

    public final void showNonPaymentView() {
        UnionpayCodeHianalyticsUtil.startProcess("showNonPaymentView start");
        boolean isSupportUnion = isSupportUnion();
        boolean isPayChangeSupported = isPayChangeSupported();
        LogC.infoWithFlag(TAG, this.loadPayCodeLogPrefix + "showNonPaymentCode: isSupportUnion:" + isSupportUnion + " isSupportPayChange:" + isPayChangeSupported, false);
        boolean notSupportPaymentCode = false;
        // The EMV switch state is applied only when at least one code type is supported.
        if (isPayChangeSupported || isSupportUnion) {
            boolean isShowEMV = BeSweptUtil.isShowEMV(mContext);
            LogC.infoWithFlag(TAG, this.loadPayCodeLogPrefix + "showNonPaymentCode: isShowEMVCode:" + isShowEMV, false);
            onSwitchChanged(isShowEMV);
        }
        // Both supported shows combined tabs; exactly one shows that code alone; neither marks the
        // page as not supported.
        if (isPayChangeSupported && isSupportUnion) {
            showPayChangeAndUnionTabs();
        } else if (isPayChangeSupported) {
            showPayChangeOnly();
        } else if (isSupportUnion) {
            showUnionPayCodeOnly();
        } else {
            notSupportPaymentCode = true;
        }
        boolean isRouterReady = BankCardCommonUtil.isRouterReady(this);
        LogC.info(TAG, this.loadPayCodeLogPrefix + "showNonPaymentCode: isSupportRideCode=" + isRouterReady + ", notSupportPaymentCode=" + notSupportPaymentCode);
        // Ride-code tabs take precedence over the not-supported layout. For example, with the
        // router ready, a power-click launch and nothing supported, ride-code tabs are shown
        // instead.
        if (isRouterReady && BankCardCommonUtil.isFromPowerClick()) {
            initRideCodeTabs();
        } else if (notSupportPaymentCode) {
            showNotSupportLayout();
        } else {
            LogC.info(TAG, this.loadPayCodeLogPrefix + "show other");
        }
        // With no fragments or a single one, the safe state is checked and refreshed; with two or
        // more, the last selected tab is restored.
        if (ListUtils.isEmpty(this.fragmentList) || this.fragmentList.size() <= 1) {
            checkSafeStateAndRefresh();
        } else {
            initLastSelectTab();
        }
    }

    public final void querySupportData() {
        // All queries start together without waiting on each other; their completions are
        // collected only through loadCondition.
        new QuerySupportNonPayBankCardManager(this.mContext).queryNonPaySupport(isSupport -> handleNonPaySupportResult(isSupport));
        SupportBusinessUtil.getInstance(this).querySupportBusiness(new IOverSeasCallBack() {

            @Override
            public void success(String str) {
                LogC.infoWithFlag(NonpayPaymentCodeActivity.TAG, "querySupportBusiness success:" + str, false);
                if (NonpayPaymentCodeActivity.this.loadCondition != null) {
                    // Flag 2 is completed on both success and failure, so a failed business query
                    // does not leave its flag open.
                    NonpayPaymentCodeActivity.this.loadCondition.completeTask(2);
                }
            }

            @Override
            public void fail(String str) {
                LogC.infoWithFlag(NonpayPaymentCodeActivity.TAG, "querySupportBusiness failed:", false);
                if (NonpayPaymentCodeActivity.this.loadCondition != null) {
                    NonpayPaymentCodeActivity.this.loadCondition.completeTask(2);
                }
            }
        });
        NonPayOperate.updateNonPayCardList(this, result -> handleUpdateCardListResult(result));
        // Only the support-map callback completes flag 8.
        FinancialRouter.getPayChangeManager(this).querySupportPayChange(this, new QuerySupportPayChangeCallBack() {

            @Override
            public void onSupportMap(Map<String, Boolean> map) {
                LogC.infoWithFlag(NonpayPaymentCodeActivity.TAG, "isSupportPayChange ", false);
                if (NonpayPaymentCodeActivity.this.loadCondition != null) {
                    NonpayPaymentCodeActivity.this.loadCondition.completeTask(8);
                }
            }
        });
        // Reports flag 16, either at once or after a background query.
        loadRideCodeSupport(this.loadCondition);
    }

    public final void handleNonPaySupportResult(boolean isSupport) {
        LogC.infoWithFlag(TAG, "isSupportNonPay result:" + isSupport, false);
        MultiCondition multiCondition = this.loadCondition;
        if (multiCondition != null) {
            multiCondition.completeTask(4);
        }
    }

    public final void handleUpdateCardListResult(int result) {
        LogC.infoWithFlag(TAG, "updateNonPayCardList result:" + result, false);
        // Only result 0 stores the flag; any other result leaves the key absent, so the next
        // checkNonPayStatus queries the card list again.
        if (result == 0) {
            NFCPreferences.getInstance(mContext).putBoolean("updateNonPayCardListFlag", true);
        }
        MultiCondition multiCondition = this.loadCondition;
        if (multiCondition != null) {
            multiCondition.completeTask(1);
        }
        // The offline seed check runs after the flag is completed, whatever the update result was.
        if (LocalOfflinePayCodeManager.getInstance(mContext).isSupportSeed()) {
            LocalOfflinePayCodeManager.getInstance(mContext).checkAndUpdateSeedAsync(mContext.getApplicationContext(), "Nonpay-UpdateCard");
        }
    }

    public final void loadRideCodeSupport(MultiCondition multiCondition) {
        LogC.info(TAG, this.loadPayCodeLogPrefix + "loadRideCodeSupport begin");
        // Without a power-button launch, ride-code support is not queried and flag 16 is completed
        // at once so loadCondition is not held up.
        if (!this.isFromDoubleClickPowerBtn) {
            LogC.info(TAG, this.loadPayCodeLogPrefix + "loadRideCodeSupport done");
            if (multiCondition != null) {
                multiCondition.completeTask(16);
                return;
            }
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "loadRideCodeSupport", () -> onRideCodeSupportLoaded(multiCondition));
    }

    public final void onRideCodeSupportLoaded(MultiCondition multiCondition) {
        // Runs on the thread-pool worker; the support result is only logged here, and flag 16 is
        // completed either way.
        boolean isSupported = Router.getTransportationCardManager(mContext).queryRideCodeSupport(mContext);
        LogC.info(TAG, this.loadPayCodeLogPrefix + "loadRideCodeSupport done: " + isSupported);
        if (multiCondition != null) {
            multiCondition.completeTask(16);
        }
    }

    @Override
    public void showPaymentView() {
    }

    public final void showCurrentPayCode() {
        // Bank cards already in the wallet list mean the code view can be built without refreshing
        // the card list.
        List walletCardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).getWalletCardList();
        if (walletCardList != null && !walletCardList.isEmpty()) {
            LogC.infoWithFlag(TAG, "showPayCode getCardList not null", false);
            showNonPaymentView();
        } else if (this.isFromWallet || !DBUpdateUtil.isDbUpdated()) {
            LogC.infoWithFlag(TAG, "showPayCode getCardList is null, is from wallet", false);
            showNonPaymentView();
        } else {
            // The update status is cleared before refreshing, so a later empty list with no new
            // update takes the branch above instead of refreshing again.
            DBUpdateUtil.clearDbUpdateStatus();
            NonPayOperate.updateNonPayCardList(this, result -> handleNoCardUpdateResult(result));
        }
    }

    public final void handleNoCardUpdateResult(int result) {
        // The update result is only logged; the view is shown whether or not the update succeeded.
        LogC.infoWithFlag(TAG, "updateNonPayCardList result:" + result, false);
        if (LocalOfflinePayCodeManager.getInstance(this.mContext).isSupportSeed()) {
            LocalOfflinePayCodeManager.getInstance(this.mContext).checkAndUpdateSeedAsync(this.mContext.getApplicationContext(), "Nonpay-NoCard");
        }
        // showNonPaymentView changes views, so it is posted to the UI thread from the update
        // callback.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                NonpayPaymentCodeActivity.this.showNonPaymentView();
            }
        });
    }

    @Override
    public boolean isSupportUnion() {
        return isUnionPayShow(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.infoWithFlag(TAG, "onCreate", false);
        // Opens the download dialog when the UnionPay app needs installing or updating and
        // UnionPay is supported.
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(this.mContext) && isSupportUnion()) {
            SafeStartActivityUtil.startActivityPlain(this, new SafeIntent(new Intent(this, DownLoadDialogActivity.class)));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reset first, so a null intent leaves the activity treated as a normal launch.
        this.isFromDoubleClickPowerBtn = false;
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            this.jumpSource = safeIntent.getStringExtra("qrcode_jump_source");
            if (TextUtils.equals("double_click", this.jumpSource)) {
                this.isFromDoubleClickPowerBtn = true;
            } else {
                this.isFromDoubleClickPowerBtn = false;
            }
            // Stored in BankCardCommonUtil so that isFromPowerClick in showNonPaymentView sees the
            // latest launch source.
            BankCardCommonUtil.setFromPowerClick(this.isFromDoubleClickPowerBtn);
            LogC.infoWithFlag(TAG, "onNewIntent isFromDoubleClickPowerBtn:" + this.isFromDoubleClickPowerBtn, false);
            if (this.isFromDoubleClickPowerBtn) {
                // A power-button launch forces the QR switch on.
                setQrSwitchOn(true);
            }
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Devices where isOtherPhone is true handle the item here instead of in the base class;
        // the click is recorded for analytics on both paths after handling.
        if (PhoneDeviceUtil.isOtherPhone()) {
            boolean handleMenuItem = handleMenuItem(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return handleMenuItem;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Adds card analytics fields from the launch intent after the base class has filled its
        // own.
        ConvergenceBindCardReportUtils.fillReportParams(map, CardBiInfo.getCardBiInfo(getIntent()));
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Same "double_click" rule as onNewIntent; a power-button launch also clears
        // isFinishPwdDialog.
        if (TextUtils.equals("double_click", this.jumpSource)) {
            this.isFromDoubleClickPowerBtn = true;
            this.isFinishPwdDialog = false;
        } else {
            this.isFromDoubleClickPowerBtn = false;
        }
        LogC.infoWithFlag(TAG, "non pay getIntentData " + this.isFromDoubleClickPowerBtn, false);
        BankCardCommonUtil.setFromPowerClick(this.isFromDoubleClickPowerBtn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared flags so a later instance does not inherit this one's power-click or
        // pay-change state.
        BankCardCommonUtil.setFromPowerClick(false);
        UsingQrCodeUtil.setPayChangeOpen(false);
        this.isSettingSafeLock = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean isQrCodeChecked = UsingQrCodeUtil.isQrCodeChecked();
        boolean isUnionPayOpen = UsingQrCodeUtil.isUnionPayOpen();
        boolean isSwitchPwdChecked = UsingQrCodeUtil.isSwitchPwdChecked();
        boolean isUnionPwdChecked = UsingQrCodeUtil.isUnionPwdChecked();
        LogC.infoWithFlag(TAG, "onStop  isFromDoubleClickPowerBtn:" + this.isFromDoubleClickPowerBtn + ",isFouces:" + this.hasWindowFocus + ",isClickSafeLock:" + isQrCodeChecked + ",isClickAddCard:" + isUnionPayOpen + " ,isShowBigImage" + isSwitchPwdChecked, false);
        // Finishes only for a power-button launch whose window has had focus, and only when none
        // of the four QR, UnionPay and password flags is set.
        if (this.isFromDoubleClickPowerBtn && this.hasWindowFocus && !isQrCodeChecked && !isUnionPayOpen && !isSwitchPwdChecked && !isUnionPwdChecked) {
            finishIfNeeded();
        }
        // Cleared on every stop, so a QR-code check exempts just one stop from finishing.
        UsingQrCodeUtil.setQrCodeChecked(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogC.infoWithFlag(TAG, "onWindowFocusChanged" + hasFocus, false);
        // A focus loss is not stored, so hasWindowFocus keeps its earlier true value.
        if (hasFocus) {
            this.hasWindowFocus = hasFocus;
        }
    }

    public final void finishIfNeeded() {
        // Keeps the activity when the app-lock password screen is on top, because that screen
        // covering this one also triggers onStop.
        if (!isAppLockActivityTop(this.mContext)) {
            LogC.infoWithFlag(TAG, " isFromDoubleClickPowerBtn checkNeedFinishActivity ", false);
            finish();
        }
    }

    public final boolean isAppLockActivityTop(Context context) {
        // Without the system manager package, its app-lock screen cannot be on top.
        if (!BaseLibUtil.isAppInstalled(context, SYSTEM_MANAGER_PACKAGE)) {
            return false;
        }
        // The "activity" service is ActivityManager; getRunningTasks(1) asks only for the top
        // task.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getApplicationContext().getSystemService("activity")).getRunningTasks(1);
        if (runningTasks == null) {
            return false;
        }
        LogC.infoWithFlag(TAG, runningTasks.get(0).topActivity.toShortString(), false);
        // True only when the top activity's short form matches APP_LOCK_ACTIVITY exactly.
        return APP_LOCK_ACTIVITY.equals(runningTasks.get(0).topActivity.toShortString());
    }
}
