/*
 * Runs the account-logout tips screen. It checks sign-in, caller package, network and license
 * agreement, then on a pool thread verifies the caller's signature and signs in. After sign-in it
 * queries business support and the card inventory. With no cards it finishes at once or after
 * saving bus cards. With cards it marks a MultiCondition whose completion posts message 41, so the
 * tips dialog fragment is shown on the main thread 200 ms later. In parallel, the know-more URL is
 * fetched for the dialog's link. Exits go through onFinished, which stores the result code, sets
 * the activity result and finishes.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.DeleteBankCardUtil;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardOperate;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.api.IDCardDeleteManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountReceiveManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the dialog fragment's finish listener and as the login callback, so the fragment's
 * choice reaches onFinished and the login outcome reaches onLoginSuccess or onLoginError.
 */
public class HWAccountLogoutTipsActivity extends BaseWalletActivity implements HWAccountLogoutTipsDialogFragment.IFinishListener, AccountLoginCallback {
    public static final String KNOW_MORE_DIC_ITEM_NAME = "HuaweiPay_Logout_Knowmore_Item";
    public static final String KNOW_MORE_DIC_NAME = "HuaweiPay_Logout_Knowmore";
    /**
     * Cleared in init and written by onFinished with the code that closed this screen, so a reader
     * sees the latest run's outcome, for example 1 after saving cards or 0 after a cancel.
     */
    public static final String KEY_LOGOUT_USER_CHOOSE = "KEY_ACCOUNT_LOGOUT_USER_CHOOSE";
    public static final String TAG = "HWAccountLogoutTipsActivity";
    /**
     * Codes handled by onFinished; both are reported to analytics and, like any other nonzero
     * code, give the caller RESULT_OK (-1).
     */
    public static final int  RESULT_SAVE_CARD = 1;
    public static final int RESULT_REMOVE_CARD = 2;

    /**
     * knowmore url
     */
    public String knowMoreUrl = "";

    /**
     * Created in init when absent, and replaced in onAttachFragment by the instance the fragment
     * manager attaches; msgHandler shows it only while it is not yet added.
     */
    public HWAccountLogoutTipsDialogFragment dialogFragment = null;

    /**
     * Main-looper handler used for the 200 ms delayed dialog show; its pending posts are removed
     * in onDestroy.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    
	/**
	 * Runs on a pool thread from init. It verifies the calling package's signature, then either
	 * reuses an existing login or starts one with the activity as callback, so the flow continues
	 * in onLoginSuccess or onLoginError.
	 */
	public static class LoginAndCheckCardRunnable implements Runnable {
        public static final String TAG = "HWAccountLogoutTipsActivity";
        public final ArrayList<String> signCheckErrors = new ArrayList<>();
        public HWAccountLogoutTipsActivity activity;
        public String callingPackage;

        public LoginAndCheckCardRunnable(HWAccountLogoutTipsActivity logoutActivity, String callingPackage) {
            this.activity = logoutActivity;
            this.callingPackage = callingPackage;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("t_init_HWAccountLogoutTipsActivity");
            // A null activity ends the task silently; nothing is finished or reported.
            if (this.activity == null) {
                return;
            }
            if (CheckApkSignatrueUtil.checkCallerDefault(this.activity, this.callingPackage, this.signCheckErrors)) {
                if (AccountManager.getInstance().isAccountLoggedIn()) {
                    // Already signed in counts as a successful login; null is passed because
                    // onLoginSuccess does not read the account info.
                    this.activity.onLoginSuccess(null);
                    return;
                }
                LogC.i("HWAccountLogoutTipsActivity", "run loginHWAccount ", false);
                // The activity is passed as both context and callback, so the login result comes
                // back through AccountLoginCallback.
                AccountManager.getInstance().loginHWAccountWithFlag(this.activity, this.activity, true);
                return;
            }
            LogC.e("HWAccountLogoutTipsActivity", "check apk sign error.", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("user_logout_apk_sign_fail", 2, "Check " + this.callingPackage + " apk sign failed.");
            // A failed signature check ends with -1, which onFinished turns into RESULT_OK and a
            // login status report, not a cancel.
            this.activity.onFinished(-1);
        }
    }
    /**
     * Message 41 comes from the MultiCondition completing; any other message code ends the screen
     * as a cancel through onFinished(0).
     */
    public Handler msgHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what != 41) {
                        HWAccountLogoutTipsActivity.this.onFinished(0);
                        return;
                    }
                    LogC.i("HWAccountLogoutTipsActivity", "wait multi thread done msg", false);
                    // Skips showing when the activity is already closing, for example after an
                    // early onFinished.
                    if(isFinishing()){
                        LogC.e("HWAccountLogoutTipsActivity", "is finishing", false);
                        return;
                    }
                    HWAccountLogoutTipsActivity.this.dismissProgress(HWAccountLogoutTipsActivity.this.progressDialog);
                    // The isAdded check keeps the same fragment from being added twice. The show
                    // is posted 200 ms later instead of running inline.
                    if (HWAccountLogoutTipsActivity.this.dialogFragment != null && !HWAccountLogoutTipsActivity.this.dialogFragment.isAdded() && HWAccountLogoutTipsActivity.this.mainHandler != null) {
                        mainHandler.postDelayed(() -> showDelayedDialog(), 200L);
                    }
                }

                public final void showDelayedDialog() {
                    HWAccountLogoutTipsActivity.this.showDialogFragment(HWAccountLogoutTipsActivity.this.dialogFragment);
                }
            };

    /**
     * Waits for three conditions before the tips dialog is shown.
     */
    public MultiCondition multiCondition = new MultiCondition(3, new MultiCondition.Callback() {
        @Override
        public void onComplete() {
            // Only posts message 41, so the dialog work runs on the main looper whatever thread
            // marks the last condition; in this class index 1 is marked in checkCardsBeforeLogout
            // and index 2 in onAttachedToWindow.
            msgHandler.sendEmptyMessage(41);
        }
    });

    /**
     * Card checks run only when Delete_Card_When_Logout is "1" in the support map for the given
     * key and either the cloud switch or curve card support is on; otherwise the screen ends with
     * -1. For example, "1" with the switch off and curves unsupported still finishes at once.
     */
    private void checkDeleteCardSupport(String str) {
        if (!"1".equals(SupportBusinessManager.getInstance(this).getSupportBusinessMap(str).get("Delete_Card_When_Logout"))
                || (!LogoutDeleteCardUtils.isLogoutDeleteCardCloudSwitchOn(this)
                && !CurveBundleUtil.isCurveCardSupported())) {
            LogC.i("HWAccountLogoutTipsActivity", " getSupportBusinessData Logout_Delete_Card is off.", false);
            onFinished(-1);
        } else {
            checkCardsBeforeLogout();
        }
    }

    /**
     * dismiss dialog
     *
     * @param dialog dialog
     */
    private void dismissProgress(HwProgressDialogInterface dialog) {
        // Skips dismissal while finishing; onFinished calls this just before finish, and
        // msgHandler calls it when the dialog is ready.
        if (isFinishing()) {
            LogC.w("HWAccountLogoutTipsActivity", "dismissProgress, activity is finishing");
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Cheap local checks come first so failures end the screen before any thread work starts. Not
     * signed in gives -1, no caller package or no network gives 0 (cancel), and an unagreed
     * license gives -1 after the progress dialog is already up.
     */
    private void init() {
        WalletPublicEntranceCommonUtil.handEntry(HWAccountLogoutTipsActivity.class.getName()
                + "", "", "App", WalletReportUtil.getActivityExternalPackageName(this));
        // Removes the code stored by an earlier run before this run writes its own.
        NFCPreferences.getInstance(this).remove(KEY_LOGOUT_USER_CHOOSE);
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            LogC.e("HWAccountLogoutTipsActivity", "logout error, user has not login.", false);
            onFinished(-1);
            return;
        }
        // getCallingPackage returns null unless the activity was started for a result, so such a
        // launch ends here as a cancel.
        String callerAppPkgName = getCallingPackage();
        if (StringUtil.isEmpty(callerAppPkgName, true)) {
            LogC.e("HWAccountLogoutTipsActivity", "logout error, calling packageName is empty.", false);
            onFinished(0);
            return;
        } else if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_LONG).show();
            onFinished(0);
            return;
        }
        LogC.i("HWAccountLogoutTipsActivity", "no agreement.", false);
        // The progress dialog stays up until onFinished or message 41 dismisses it.
        showProgress(getString(com.huawei.wallet.walletmain.R.string.nfc_loading), false, null);
        if (!LicenseDialogFragment.isLicenseAgreed(this.getApplicationContext())) {
            LogC.i("HWAccountLogoutTipsActivity", "no agreement.", true);
            onFinished(-1);
            return;
        }
        // check the caller's signature and log in off the main thread
        ThreadPoolFactory.executeByType(10010, "HWAccountLogoutTipsActivity", "init",
                new LoginAndCheckCardRunnable(this, callerAppPkgName));
        // Keeps a fragment already attached through onAttachFragment instead of creating a second
        // one.
        if (this.dialogFragment == null) {
            this.dialogFragment = HWAccountLogoutTipsDialogFragment.newInstance();
        }
        // Runs alongside the login task; its result is only needed when the dialog link is
        // clicked.
        this.queryKnowMoreUrl();
        UiUtil.setThemeByGray(this, true);
    }

    /**
     * 检查手机上是否有卡，有则继续显示提示
     * 没有则处理公交卡
     */
    public void checkCardsBeforeLogout() {
        boolean hasCard = hasCardsOnDevice(AccountManager.getInstance().getUserId2());
        // With no counted cards, bus cards still listed on the phone are saved asynchronously and
        // the screen ends with -1 when the registered result callback fires; with none listed it
        // ends at once.
        if (!hasCard) {
            LogC.i("HWAccountLogoutTipsActivity", "there are no cards on mobile phones.", false);
            //没有公交卡则直接结束
            if (LogoutBusCardOperate.getPhoneBusCardList(HWAccountLogoutTipsActivity.this, false).isEmpty()) {
                onFinished(-1);
            } else {
                LogoutBusCardOperate.logoutCardSaveAsync(HWAccountLogoutTipsActivity.this,HWAccountLogoutTipsActivity::ignoreBusCardResult);
                LogoutBusCardOperate.setLogoutResultCallback(resultCode-> finishOnBusCardResult(resultCode));
            }
        } else {
            LogC.i("HWAccountLogoutTipsActivity", "cards exist on mobile phones.", false);
            // Marks condition 1 so the tips dialog can be shown once the other conditions are
            // done.
            multiCondition.setConditionDone(1);
        }
    }

    /**
     * Ignores the per-save callback; completion is handled by the result callback set on
     * LogoutBusCardOperate.
     */
    public static void ignoreBusCardResult(int resultCode, boolean isD189CardSaveFlag) {
    }

    /**
     * Evaluates all seven checks before combining them, so each result is logged in one line even
     * when an earlier one is already true.
     */
    public final boolean hasCardsOnDevice(String uid) {
        StringBuffer logInfo = new StringBuffer();

        boolean existSameUidBusCard = LogoutBusCardOperate.hasSameUidCards(this);
        logInfo.append("checkCardExist, existSameUidBusCard is " + existSameUidBusCard);

        boolean accessCardExsit = AccesscardManager.hasAccessCard(this);
        logInfo.append("checkCardExist, accessCardExsit is " + accessCardExsit);

        boolean whiteCardExsit = AccesscardManager.hasWhiteCard(this);
        logInfo.append("checkCardExist, whiteCardExsit is " + whiteCardExsit);

        boolean isBankCardIsExist = DeleteBankCardUtil.hasBankCard(this);
        logInfo.append("checkCardExist, isBankCardIsExist is " + isBankCardIsExist);

        boolean isIdCardInfoExist =
                IDCardDeleteManager.isCardExists(this.getApplicationContext(), uid);
        logInfo.append("checkCardExist, isIdCardInfoExist is " + isIdCardInfoExist);

        boolean isHadPassData = false;
        List<MainSubTableInfo> mainSubTabelList = PassOperateManager.getInstance(this).listAllMainSubTableInfo();
        // A null or empty pass table list counts as no pass data.
        if (mainSubTabelList != null && mainSubTabelList.size() != 0) {
            isHadPassData = true;
        }
        logInfo.append("checkCardExist, isHadPassData is " + isHadPassData);

        boolean isHadCurveCard = CurveBundleUtil.getCurveCards(this).size() == 0? false : true;
        logInfo.append("checkCardExist, isHadCurveCard is " + isHadCurveCard);

        LogC.i("HWAccountLogoutTipsActivity", logInfo.toString(), false);
        return existSameUidBusCard || accessCardExsit || whiteCardExsit
                || isBankCardIsExist || isIdCardInfoExist || isHadPassData || isHadCurveCard;
    }

    /**
     * Finishes once the bus card operation returns.
     *
     * @param returnCode resultCode
     */
    public final void finishOnBusCardResult(int returnCode) {
        // returnCode is ignored, so a failed save still ends with -1, which the caller sees as
        // RESULT_OK.
        onFinished(-1);
    }

    /**
     * Query KnowMore H5 url
     */
    public final void queryKnowMoreUrl() {
        // Without agreement no query runs and knowMoreUrl stays empty, which makes onLinkClicked
        // return early.
        if (!LicenseDialogFragment.isLicenseAgreed(this.getApplicationContext())) {
            LogC.i("HWAccountLogoutTipsActivity", "mLogoutKnowMoreUrl query failed because no agreement.", true);
            return;
        }
        QueryDicsItemTask queryDicsItemTask =
                new QueryDicsItemTask(mContext, KNOW_MORE_DIC_NAME, KNOW_MORE_DIC_ITEM_NAME, new QueryDicsItemCallback() {
                    @Override
                    public void onResult(int resultCode, String url) {
                        Thread.currentThread().setName("t_queryKnowMoreH5Url_HWAccountLogoutTipsActivity");
                        // Only result code 0 stores the URL; it is written on the callback's
                        // thread and read later in onLinkClicked.
                        if (resultCode == 0) {
                            knowMoreUrl = url;
                        } else {
                            LogC.e("HWAccountLogoutTipsActivity", "mLogoutKnowmoreUrl query failed.", true);
                        }
                    }
                });
        ThreadPoolFactory.executeByType(10010, "HWAccountLogoutTipsActivity",
                "queryKnowMoreH5Url", queryDicsItemTask);
    }

    /**
     * Only when no account receiver is registered, registers one on the first MainActivity found
     * in the wallet activity list; with no MainActivity open nothing is registered.
     */
    public final void reRegisterAccountLogout() {
        if (!AccountReceiveManager.getInstance().isRegistered()) {
            LogC.i("HWAccountLogoutTipsActivity", "reRegisterAccountLogout not register", false);
            for (Activity activity : WalletActivityManager.getActivities()) {
                if (activity instanceof MainActivity) {
                    LogC.i("HWAccountLogoutTipsActivity", "reRegisterAccountLogout to register", false);
                    AccountManager.getInstance().registerAccountReceiver(activity);
                    return;
                }
            }
        }
    }

    /**
     * Sends the card status query on a pool thread; onFinished passes 1 for every nonzero result.
     */
    public final void reportLoginStatus(final int loginStatus) {
        LogC.i(TAG, "reportLoginStatus status " + loginStatus, false);
        ThreadPoolFactory.executeByType(
                10010, "HWAccountLogoutTipsActivity", "reportLoginStatus", new WalletRunnable() {
                    @Override
                    public void run() {
                        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(mContext, "VirtualCard");
                        wiseCloudVirtualCardServer.queryCardStatus(loginStatus);
                    }
                });
    }

    /**
     * The query parameters are appended to knowMoreUrl itself, so the contains("language") check
     * stops a later click from appending them again. For example, "a?b=1" becomes
     * "a?b=1&isNeedShowTraffic=0&language=" plus the locale tag on a supported device, and "a"
     * gets "?" instead of "&".
     */
    @Override
    public void onLinkClicked(String s, View view) {
        if (StringUtil.isEmpty(this.knowMoreUrl, true)) {
            LogC.e("HWAccountLogoutTipsActivity", "mLogoutKnowmoreUrl is empty.", false);
            return;
        }
        if (view == null) {
            LogC.i("HWAccountLogoutTipsActivity", "jumpToWebURL click view is null.", false);
            return;
        }
        // A repeat click on the same view id, as judged by WalletDoubleClickUtil, is dropped.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.i("HWAccountLogoutTipsActivity", "jumpToWebURL isDoubleClick.", false);
            return;
        }
        String languageTag = LanguageUtil.getLocaleTag(true);
        String append = "?";
        if (knowMoreUrl.contains(append)) {
            append = "&";
        }

        if (!CommonUtil.isDeviceUnsupported()) {
            if (!knowMoreUrl.contains("language")) {
                knowMoreUrl += append + "isNeedShowTraffic=" + 0 + "&language=" + languageTag;
            }
        } else {
            if (!knowMoreUrl.contains("language")) {
                knowMoreUrl += append + "language=" + languageTag;
            }
        }
        WalletWebViewIntentData intentObj = new WalletWebViewIntentData();
        intentObj.setUrl(knowMoreUrl);
        intentObj.setCanGoBack(true);
        intentObj.setShareEnable(false);
        intentObj.setDicName("HiWallet_CommonBusiness");
        WalletWebViewActivity.launchWalletWebView(this, intentObj);
    }

    /**
     * Keeps dialogFragment pointing at the instance the fragment manager attached, so the isAdded
     * check in msgHandler sees that instance.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogC.i("HWAccountLogoutTipsActivity", "onAttachFragment.", false);
        if (fragment instanceof HWAccountLogoutTipsDialogFragment) {
            dialogFragment = (HWAccountLogoutTipsDialogFragment) fragment;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogC.i("HWAccountLogoutTipsActivity", "onAttachedToWindow.", false);
        // Marks condition 2, so the dialog is not shown before the window is attached.
        multiCondition.setConditionDone(2);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.i("HWAccountLogoutTipsActivity", "onConfigurationChanged.", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("HWAccountLogoutTipsActivity", "on create.", false);
        // On devices this check rejects, the activity finishes before any layout or login work.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.e("HWAccountLogoutTipsActivity", "onCreate isThirdPartyPhone finish", false);
            super.onCreate(savedInstanceState); // an activity that ends at once still calls through to super
            finish();
            return;
        }
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.showTransparentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.walletmain.R.layout.hwaccount_logout_layout);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending work stops a queued message 41 or the delayed show from reaching the
        // fragment after destruction.
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        LogC.i("HWAccountLogoutTipsActivity", "onDestroy.", false);
        // Dismissing during teardown can throw a RuntimeException; it is caught and logged so
        // onDestroy completes.
        try {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                Dialog dialog = dialogFragment.getCustomDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        } catch (RuntimeException e) {
            LogC.e("HWAccountLogoutTipsActivity", "onDestroy dismiss Exception", false);
        }
    }

    @Override
    public void onLoginError(int errorCode) {
        LogC.e("HWAccountLogoutTipsActivity", "logout error, user login error.", false);
        // A login error ends as a cancel (0), unlike the -1 used by most other early exits.
        onFinished(0);
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        LogC.i("HWAccountLogoutTipsActivity", "user login success.", false);
        // The business-support response decides whether cards are checked; a failed query ends the
        // screen as a cancel.
        SupportBusinessManager.getInstance(this).querySupportBusiness(new IOverSeasCallBack() {
            @Override
            public void success(String businessSupport) {
                LogC.i("HWAccountLogoutTipsActivity", " getSupportBusinessData success", false);
                checkDeleteCardSupport(businessSupport);
            }

            @Override
            public void onSupportBusinessFailed(String errorCode) {
                LogC.i("HWAccountLogoutTipsActivity", " getSupportBusinessData failed, errCode=" + errorCode, false);
                onFinished(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i("HWAccountLogoutTipsActivity", "onResume.", false);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onFinished(int resultCode) {
        LogC.i("HWAccountLogoutTipsActivity", "onFinish. resultCode=" + resultCode, false);
        dismissProgress(progressDialog);
        // The raw code is stored, so -1, 0, 1 and 2 stay distinct for readers of this key.
        NFCPreferences.getInstance(this).putInt(KEY_LOGOUT_USER_CHOOSE, resultCode);
        if (resultCode != 0) {
            if (RESULT_SAVE_CARD == resultCode) {
                reRegisterAccountLogout();
                setResult(-1);
                reportLoginStatus(1);
                NfcHianalyticsUtil.reportUserLogoutOperation(this, "Save card");
            } else if (RESULT_REMOVE_CARD == resultCode) {
                reRegisterAccountLogout();
                reportLoginStatus(1);
                setResult(-1);
                NfcHianalyticsUtil.reportUserLogoutOperation(this, "Remove card");
            } else {
                reRegisterAccountLogout();
                reportLoginStatus(1);
                setResult(-1);
            }
        } else {
            setResult(0);
            NfcHianalyticsUtil.reportUserLogoutOperation(this, "Cancel");
        }
        finish();
    }
}
