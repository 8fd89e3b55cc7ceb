/*
 * Routes a quick-pay launch (scan-pay action, launcher shortcut, introduction page or power-button
 * double press) to the swipe-card screen, or to the license, introduction, login or
 * default-pay-service screens. startJumpFlow parses the intent and calls init, which checks
 * device, login and license state before initOthers and initData start handleMsgQueryThirdPay.
 * handleFirstMsgJump, jumpWithCardType and jumpToSwipe then choose a target, and
 * startSwipeOrEnableNfc and startSwipeActivity launch it. The QuickPayUtil singleton's jumped flag
 * and the volatile fields are shared with a Handler on the wallet work looper. parseIntentData
 * must run before init because later steps read the flags it sets.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.swipe.middle.INfcReceiverCallback;
import com.huawei.nfc.carrera.ui.swipe.middle.NfcSwitcher;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.hce.HceSwipeManager;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScanPayMiddleActivity extends NFCBaseActivity implements OnQuickPayClickListener {
    /**
     * Value of the "channel" extra that marks a power-button double press; parseIntentData sets
     * isFromDoubleClickPowerBtn only on an exact match.
     */
    public static final String CHANNEL_DOUBLE_CLICK_POWER_BTN = "doubleClickPowerBtn";
    private static final String CHANNEL_JUMP_FROM_INTRO = "jump_from_middle_activity";
    /**
     * Same value as the 200 ms literal used when posting messages 12 and 16.
     */
    public static final int DELAY_MS = 200;
    public static final String EXTRA_CHANNEL = "channel";
    /**
     * The MSG_ and FIRST_MSG_ codes match, by value, the literal cases in
     * QuickPayHanlder.handleMessage.
     */
    public static final int FIRST_MSG_JUMP = 11;
    private static final String HUAWEI_PAY_SUPPORT_LOG_TAG = "isSupportHuaweiPay isSupport = ";
    /**
     * Compared with huaweiPaySupportCache in jumpWithCardType; a cache value of 0 there means no
     * stored answer.
     */
    public static final int HUAWEI_PAY_SUPPORT_NO = 1;
    public static final int HUAWEI_PAY_SUPPORT_YES = 2;
    private static final String JUMP_SRC_KEY = "jump_src";
    private static final String JUMP_VALUE_LOGIN = "jump_to_login";
    private static final String JUMP_VALUE_SWIPE = "jump_to_swipe";
    public static final String KEY_SWIPE_INVOKE = "key_swipe_invoke";
    private static final String LAUNCHER_SHORTCUT_JUMP_SRC = "launcher_shortcut";
    private static final String LICENSE_ACTIVITY_JUMP_SRC = "license_activity";
    public static final String LOG_TAG = "ScanPayMiddleActivity";
    public static final int MSG_FINISH_AFTER_ALIPAY = 16;
    public static final int MSG_JUMP_LICENSE_MONITOR = 17;
    public static final int MSG_ON_NEW_INTENT_JUMP = 12;
    public static final int MSG_QUERY_THIRD_PAY = 14;
    public static final int MSG_THIRD_PAY_TIMEOUT = 15;
    /**
     * Same value as the 4000 ms delay used for message 17 in handleMsgQueryThirdPay.
     */
    public static final int QUERY_THIRD_PAY_TIME_OUT = 4000;
    /**
     * Request code for both introduction screens; onActivityResult reruns init on RESULT_OK and
     * finishes on any other result.
     */
    public static final int REQUEST_LOGIN = 102;
    public static final int REQUEST_OPEN_DOUBLE_CLICK = 103;
    /**
     * Either action turns on scan-pay mode in parseIntentData; startSwipeActivity re-sends the
     * second one, bound to this package, for launches that are not double presses.
     */
    private static final String SCAN_PAY_ACTION = "com.huawei.oto.intent.action.QUICKPAY";
    private static final String SCAN_PAY_ACTION_SECOND = "com.huawei.oto.intent.action.QUICKPAY2";
    /**
     * cardGroup and passGroup are assigned only for launcher-shortcut launches and are forwarded
     * to the swipe screen by startSwipeActivity.
     */
    public int cardGroup;
    /**
     * Cleared by message 16; while true, handleFirstMsgJump leaves an already-jumped flow running
     * instead of resetting QuickPayUtil and finishing.
     */
    public volatile boolean isGotoThirdPayIng = false;
    /**
     * Loaded from the doubleClickPowerNoMinder preference in init; when true, the introduction
     * page is skipped and the branch only logs.
     */
    public boolean isNotMinderDoubleClickIntro = false;
    public boolean isDefaultPayService = false;
    /**
     * When true and a double press arrives with no account and no login, initOthers opens the
     * login introduction rather than IntroductionActivity.
     */
    public boolean isFirstCheck = true;
    public boolean isFromDoubleClickPowerBtn;
    public boolean isFromIntroductionActivity;
    public boolean isFromLicenseActivity;
    /**
     * Set once the license is found agreed; it sends handleMsgQueryThirdPay straight to
     * handleFirstMsgJump and makes message 15 do nothing.
     */
    public volatile boolean isQueryThirdPayReturned = false;
    public boolean isScanPayMode = false;
    /**
     * Guard so initData and message 14 start handleMsgQueryThirdPay only while no query is
     * running; onNfcEnvReady clears it.
     */
    public volatile boolean isThirdPayListQuerying = false;
    public String jumpSrc;
    public String passGroup;
    public QuickPayHanlder quickPayHandler;
    /**
     * Set in startJumpFlow and compared by close() with QuickPayUtil.getRecordTime().
     */
    public long startTime;
    /**
     * Read in init for double presses from the support_huaweipay_value preference; 0 means none, 1
     * and 2 match the HUAWEI_PAY_SUPPORT constants.
     */
    public int huaweiPaySupportCache = 0;

    /**
     * Runs messages on the looper given to it (the wallet work looper, see initData) and holds the
     * activity weakly, so queued messages do not keep a destroyed activity reachable.
     */
    public static final class QuickPayHanlder extends Handler {
        public WeakReference<ScanPayMiddleActivity> mActivity;

        public QuickPayHanlder(ScanPayMiddleActivity activity, Looper looper) {
            super(looper);
            this.mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScanPayMiddleActivity activity = (ScanPayMiddleActivity) this.mActivity.get();
            // Once the activity is collected no pending message can act, so the whole queue is
            // dropped.
            if (activity == null) {
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }
            activity.logAndReport("get the msg:" + msg.what);
            switch (msg.what) {
                case 11:
                    // Drops every other pending message, such as a queued 17 timeout, before the
                    // first jump runs.
                    msg.getTarget().removeCallbacksAndMessages(null);
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "get the msg :FIRST_MSG_JUMP");
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "isJumped :" + String.valueOf(QuickPayUtil.getInstance().isJumped()));
                    activity.handleFirstMsgJump();
                    return;
                case 12:
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "execute ON_NEW_INENT_MSG_JUMP start");
                    // Reruns card-type selection with request code 12 for an intent delivered
                    // through onNewIntent.
                    activity.jumpWithCardType(12);
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "execute ON_NEW_INENT_MSG_JUMP end");
                    return;
                case 14:
                    LogC.debug(ScanPayMiddleActivity.LOG_TAG, "handler QUERY_THIRDPAYLIST msg", false);
                    // Ignored while a query is already running, so the query starts only once.
                    if (!activity.isThirdPayListQuerying) {
                        activity.isThirdPayListQuerying = true;
                        activity.handleMsgQueryThirdPay();
                        return;
                    }
                    return;
                case 15:
                    // Timeout path: jumps home only when the query has not returned within the
                    // delay.
                    if (!activity.isQueryThirdPayReturned) {
                        LogC.debug(ScanPayMiddleActivity.LOG_TAG, "QueryThirdPayReturned not in 4s,so jump to home", false);
                        activity.handleFirstMsgJump();
                        return;
                    }
                    return;
                case 16:
                    // The third-pay flag is cleared before finishing so handleFirstMsgJump no
                    // longer treats that jump as running.
                    activity.isGotoThirdPayIng = false;
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "handle FINISH_AFTER_ALIPAY");
                    activity.finish();
                    return;
                case 17:
                    LogC.debug(ScanPayMiddleActivity.LOG_TAG, "JUMP_LICENSE_MONITOR,jump to home", false);
                    activity.handleFirstMsgJump();
                    return;
                default:
                    LogC.info(ScanPayMiddleActivity.LOG_TAG, "handle no match ");
                    return;
            }
        }
    }

    private void close() {
        LogC.debug(LOG_TAG, "run close", false);
        // For example, a recorded time of 1000 ms and a start of 1300 ms give 300, under 500, so
        // the task moves to the back; 600 or more leaves it in place; onClose() runs in both
        // cases.
        long elapsed = this.startTime - QuickPayUtil.getRecordTime();
        if (elapsed < 500) {
            LogC.debug(LOG_TAG, "moveTaskToBack, elapse: " + elapsed, false);
            moveTaskToBack(true);
        } else {
            LogC.debug(LOG_TAG, "not need moveTaskToBack, elapse: " + elapsed, false);
        }
        QuickPayUtil.getInstance().onClose();
    }

    /**
     * Uses a new empty SafeIntent; see jumpToLicenseWithIntent.
     */
    public static void jumpToLicense(Context activity, int type) {
        jumpToLicenseWithIntent(activity, type, new SafeIntent(new Intent()));
    }

    public static void jumpToLicenseWithIntent(Context activity, int type, Intent intent) {
        LogC.debug(LOG_TAG, "This phone has not accept agreement!", false);
        // A null context or intent starts nothing.
        if (activity != null && intent != null) {
            SwipeCardProcessUtil.setSwipeClassName(activity, intent, 8);
            intent.putExtra("jump_swipe_type", type);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK; it is added here for types 10, 13 and 18 and
            // again below for every type, so it is set in all cases, which lets a non-Activity
            // Context start the screen.
            if (type == 10 || type == 13 || type == 18) {
                intent.addFlags(268435456);
            }
            Bundle bundle = new Bundle();
            // The started screen receives KEY_SWIPE_INVOKE set to true in its extras.
            bundle.putBoolean(KEY_SWIPE_INVOKE, true);
            intent.putExtras(bundle);
            intent.addFlags(268435456);
            SafeStartActivityUtil.startActivityFromContext(activity, intent);
            LogC.debug(LOG_TAG, "jump to license, type: " + type, false);
        }
    }

    private void init() {
        if (this.isFromDoubleClickPowerBtn) {
            LogC.debug(LOG_TAG, "onCreate, jumpSrc is double click power btn", false);
            // Each failed double-press precondition calls close() and stops: device not
            // provisioned, feature unsupported, switch closed per resolveJumpStatus, or offline
            // with no cached support value.
            if (!RomUtil.isDeviceProvisioned()) {
                logAndReport("device not ready, is doing OOBE");
                close();
                return;
            }
            if (!PhoneFeatureUtil.isSupportDoubleClickPowerBtn()) {
                logAndReport("not support double click power btn");
                close();
                return;
            }
            LogC.debug(LOG_TAG, "after isSupportDoubleClikcPowerBtn", false);
            if (1 == resolveJumpStatus()) {
                logAndReport("double click power btn is close");
                close();
                return;
            }
            LogC.debug(LOG_TAG, "after checkJumpToSwipeForDoubleClickPowerBtn", false);
            this.isNotMinderDoubleClickIntro = UserCenterPreferences.getInstance(this).getBoolean("doubleClickPowerNoMinder", false);
            LogC.debug(LOG_TAG, "after checkDoubleClickPowerBtn Sp Status, isNotMinderDoubleClickIntro = " + this.isNotMinderDoubleClickIntro, false);
            this.huaweiPaySupportCache = NFCPreferences.getInstance(this).getInt("support_huaweipay_value", 0);
            // Offline with a cache of 0, jumpWithCardType would depend on the cloud query, so the
            // launch is closed here instead.
            if (!Util.isNetworkAvailable(this) && this.huaweiPaySupportCache == 0) {
                logAndReport("no network, no support huawei pay cache value");
                close();
                return;
            }
        }
        LogC.debug(LOG_TAG, "save nfc status", false);
        // Saved before the login checks; jumpSetDefaultPayServiceActivity later clears it.
        NFCStatusManager.getInstance().saveNfcStatus(this);
        boolean isLogin = AccountManager.getInstance().isLogin(this);
        logAndReport("isLogin: " + isLogin + ", isAccountIdEmpty: " + isAccountIdEmpty());
        // Logged in without the license goes to the license or introduction; not logged in, or
        // with a known account id, goes to initOthers; logged in with the license but no account
        // id anywhere logs in first.
        if (isLogin && !SwipeCardUtils.isAgreeLicense(this)) {
            // Plain launches and double presses with the UI switch on go to the license; otherwise
            // the introduction opens unless the user opted out.
            if (!this.isFromDoubleClickPowerBtn || DoubleClickPowerBtnUtil.isUiStatusOn(this)) {
                jumpToLicenseDefault();
            } else if (this.isNotMinderDoubleClickIntro) {
                LogC.debug(LOG_TAG, "isLogin uiStatus is false, not minder is true, need not jump intro", false);
            } else {
                jumpToIntroduction("jump_to_license");
            }
        } else if (!isLogin || !isAccountIdEmpty()) {
            initOthers(isLogin);
        } else {
            // Both callbacks continue with the original isLogin, so even a failed login reaches
            // initOthers, which checks isAccountIdEmpty again.
            AccountManager.getInstance().loginHwAccount(this, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo loginInfo) {
                    LogC.debug(ScanPayMiddleActivity.LOG_TAG, "loginHWAccount onLoginSuccess", false);
                    ScanPayMiddleActivity.this.initOthers(isLogin);
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.debug(ScanPayMiddleActivity.LOG_TAG, "onLoginError errorCode:" + errorCode, false);
                    ScanPayMiddleActivity.this.initOthers(isLogin);
                }
            }, true);
        }
    }

    private void initData() {
        // A new handler is made on each call, bound to the work looper, so its messages run on
        // that looper's thread.
        this.quickPayHandler = new QuickPayHanlder(this, WalletHandlerManager.getInstance().getWorkLooper());
        // Reporting is posted to the handler so it runs on the work looper rather than in the
        // caller.
        this.quickPayHandler.post(new Runnable() {
            public void run() {
                if (ExpandReportUtil.getInstance().isReportEnabled()) {
                    WalletPublicEntranceCommonUtil.reportEntrance(ScanPayMiddleActivity.class.getName(), "", "App", WalletReportUtil.getEntranceSource(ScanPayMiddleActivity.this));
                    boolean isStartFromWallet = new SafeIntent(ScanPayMiddleActivity.this.getIntent()).getBooleanExtra("start_from_wallet", false);
                    // Scan-pay launches report the START_FROM_FP_PWD source plus a second entrance
                    // event; other launches report a start flagged by the start_from_wallet extra.
                    if (ScanPayMiddleActivity.this.isScanPayMode) {
                        ExpandReportUtil.reportSource(ExpandReportUtil.Source.START_FROM_FP_PWD.toString());
                        WalletPublicEntranceCommonUtil.reportEntrance(ScanPayMiddleActivity.class.getName(), "", "App", WalletReportUtil.getEntranceSource(ScanPayMiddleActivity.this));
                    } else {
                        ExpandReportUtil.reportStart(ScanPayMiddleActivity.this, isStartFromWallet);
                    }
                }
            }
        });
        // Starts the third-pay step directly, guarded so a queued message 14 does not start it a
        // second time.
        if (!this.isThirdPayListQuerying) {
            this.isThirdPayListQuerying = true;
            handleMsgQueryThirdPay();
        }
    }

    @Override
    public void onClick4(boolean bool) {
        LogC.info(LOG_TAG, "sendMsg FINISH_AFTER_ALIPAY");
        // Finishing is deferred 200 ms through message 16, which also clears isGotoThirdPayIng.
        this.quickPayHandler.sendEmptyMessageDelayed(16, 200);
    }

    /**
     * Called once NFC is on: it frees the query guard, records whether this wallet is the default
     * pay service, and lets startSwipeActivity pick the swipe screen or the default-service page.
     */
    public void onNfcEnvReady() {
        boolean isDefault = DefaultPayServiceUtil.isDefaultPayService();
        this.isThirdPayListQuerying = false;
        LogC.debug(LOG_TAG, "checkAndOpenNFCEnvSuccess isDefaultPayService: " + isDefault, false);
        if (isDefault) {
            this.isDefaultPayService = true;
        } else {
            this.isDefaultPayService = false;
        }
        startSwipeActivity();
    }

    // Returns 1 when the double click entry is closed, 2 to go on.
    public final int resolveJumpStatus() {
        // Launches that are not double presses always go on; double presses also need the product
        // config, otherwise they return 1.
        if (!this.isFromDoubleClickPowerBtn) {
            return 2;
        }
        if (ProductConfigUtil.isDoubleClickConfigSupported()) {
            return resolveDoubleClickPowerBtnStatus();
        }
        return 1;
    }

    public final int resolveDoubleClickPowerBtnStatus() {
        // The stored switch state is refreshed first so the read is current; only a switch status
        // of 1 gives 2.
        DoubleClickPowerBtnUtil.refreshStatus(this);
        if (DoubleClickPowerBtnUtil.getSwitchStatus(this, false) != 1) {
            return 1;
        }
        return 2;
    }

    public void startJumpFlow() {
        // startTime must be set before close() can run, and parseIntentData must fill the flags
        // that init reads; resetting jumped and registering this activity with QuickPayUtil starts
        // the flow fresh.
        SwipeCardProcessUtil.init(getApplicationContext());
        if (LicenseCommonUtil.needCheckLicense()) {
            SwipeCardUtils.checkLicense(LOG_TAG);
        }
        this.startTime = System.currentTimeMillis();
        parseIntentData(new SafeIntent(getIntent()));
        QuickPayUtil.getInstance().setJumped(false);
        QuickPayUtil.getInstance().setActivity(this);
        init();
    }

    public final void handleFirstMsgJump() {
        logAndReport("handleFirstMsgJump, isJumped:" + QuickPayUtil.getInstance().isJumped() + ", isGotoThirdPayIng: " + this.isGotoThirdPayIng);
        // Already jumped: finish unless a third-pay jump is running, in which case nothing
        // happens.
        if (QuickPayUtil.getInstance().isJumped()) {
            if (!this.isGotoThirdPayIng) {
                QuickPayUtil.getInstance().reset();
                finish();
                return;
            }
            return;
        }
        // A screen that is on and locked jumps with code 11 without consulting the app lock;
        // otherwise an app lock finishes and no lock jumps with 11.
        boolean l = KeyguardUtil.isScreenOnAndLocked(this);
        LogC.info(LOG_TAG, "execute screenOnAndLocked = " + l);
        if (l) {
            jumpWithCardType(11);
            return;
        }
        boolean h = QuickPayUtil.getInstance().isAppLock(this);
        LogC.info(LOG_TAG, "execute isAppLock=" + h);
        if (h) {
            finish();
        } else {
            jumpWithCardType(11);
        }
    }

    public final void handleMsgQueryThirdPay() {
        LogC.debug(LOG_TAG, "handleMsgQueryThirdPay", false);
        // An agreed license marks the query returned and jumps at once; otherwise the license
        // opens with type 13 and message 17 calls handleFirstMsgJump after 4000 ms, unless
        // onDestroy clears the queue first.
        if (this.isQueryThirdPayReturned) {
            LogC.info(LOG_TAG, "handleMsgQueryThirdPay,but isQueryThirdPayReturned");
            handleFirstMsgJump();
        } else if (SwipeCardUtils.isAgreeLicense(this)) {
            setQueryThirdPayReturned(true);
            handleFirstMsgJump();
        } else {
            jumpToLicense(this, 13);
            this.quickPayHandler.sendEmptyMessageDelayed(17, 4000);
        }
    }

    public final void parseIntentData(SafeIntent safeIntent) {
        Intent src = safeIntent;
        boolean z = false;
        // Every flag is rewritten on each call, so onNewIntent replaces the earlier launch's
        // values, except cardGroup and passGroup, which keep their old values on launches that are
        // not shortcuts.
        this.isFromDoubleClickPowerBtn = CHANNEL_DOUBLE_CLICK_POWER_BTN.equals(src.getStringExtra(EXTRA_CHANNEL));
        this.jumpSrc = src.getStringExtra(JUMP_SRC_KEY);
        if (LAUNCHER_SHORTCUT_JUMP_SRC.equals(this.jumpSrc)) {
            this.cardGroup = src.getIntExtra("card_group", 0);
            this.passGroup = src.getStringExtra("pass_group");
        }
        this.isFromIntroductionActivity = "introduction_activity".equals(this.jumpSrc);
        this.isFromLicenseActivity = LICENSE_ACTIVITY_JUMP_SRC.equals(this.jumpSrc);
        // QUICKPAY2 is tested first and QUICKPAY only if it fails; for example action QUICKPAY
        // leaves z false after the first test and sets it true in the second. Any other action, or
        // none, turns scan-pay mode off.
        if (SCAN_PAY_ACTION_SECOND.equals(src.getAction())) {
            z = true;
        }
        this.isScanPayMode = z;
        if (!this.isScanPayMode) {
            if (SCAN_PAY_ACTION.equals(src.getAction())) {
                z = true;
            }
            this.isScanPayMode = z;
        }
        logAndReport("isFromDoubleClickPowerBtn: " + this.isFromDoubleClickPowerBtn + ",isFromIntroductionActivity: " + this.isFromIntroductionActivity + ",isFromLicenseActivity: " + this.isFromLicenseActivity + "，isScanPayMode: " + this.isScanPayMode);
    }

    public final boolean isAccountIdEmpty() {
        // An account counts as present if either the AccountManager id or the stored user_id is
        // non-empty.
        return TextUtils.isEmpty(AccountManager.getInstance().getAccountId()) && TextUtils.isEmpty(AccountPreferences.getInstance(this).getString("user_id", ""));
    }

    public final boolean isSupportSwipeNfc() {
        // Only status 2 from NFCFragmentUtil counts as support.
        boolean isSupport = NFCFragmentUtil.getNfcSupportStatus(this) == 2;
        LogC.info(LOG_TAG, "isSupportSwipeNFC " + isSupport);
        return isSupport;
    }

    public final void initOthers(boolean isLogin) {
        // Goes on only for double presses or when convenient cards are unsupported, otherwise
        // finishes. Then a known account leads to initData or the introduction; no account but
        // logged in or back from the license does the same without the stack check; a first double
        // press with no account opens the login introduction; anything else opens
        // IntroductionActivity.
        if (this.isFromDoubleClickPowerBtn || !ConvenientCardManager.getInstance().isSupportConvenientCard()) {
            if (!isAccountIdEmpty()) {
                LogC.info(LOG_TAG, "initOthers, account exist, isFromDoubleClickPowerBtn: " + this.isFromDoubleClickPowerBtn + ", isFromIntroductionActivity: " + this.isFromIntroductionActivity);
                if (!this.isFromDoubleClickPowerBtn || DoubleClickPowerBtnUtil.isUiStatusOn(this)) {
                    initData();
                } else if (this.isNotMinderDoubleClickIntro) {
                    LogC.debug(LOG_TAG, "not minder is true, need not jump intro", false);
                } else if (this.isFromIntroductionActivity && isSwipeActivitySecTop()) {
                    LogC.e(LOG_TAG, "initOthers, isFromDoubleClickPowerBtn and isFromIntroductionActivity and SwipeActivity sec top, not open DoubleClickPowerBtnIntroductionActivity");
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    } else {
                        LogC.e(LOG_TAG, "initOthers, not open DoubleClickPowerBtnIntroductionActivity, isFinishing or isDestroyed");
                    }
                } else {
                    jumpToIntroduction(JUMP_VALUE_SWIPE);
                }
            } else if (isLogin || this.isFromLicenseActivity) {
                LogC.debug(LOG_TAG, "loginHWAccount", false);
                if (!this.isFromDoubleClickPowerBtn || DoubleClickPowerBtnUtil.isUiStatusOn(this)) {
                    initData();
                } else if (this.isNotMinderDoubleClickIntro) {
                    LogC.debug(LOG_TAG, "not minder is true, need not jump intro", false);
                } else {
                    jumpToIntroduction(JUMP_VALUE_SWIPE);
                }
            } else if (this.isFromDoubleClickPowerBtn && this.isFirstCheck) {
                LogC.debug(LOG_TAG, "account is not login", false);
                if (this.isNotMinderDoubleClickIntro) {
                    LogC.debug(LOG_TAG, "not minder is true, need not jump intro", false);
                } else {
                    jumpToIntroduction(JUMP_VALUE_LOGIN);
                }
            } else {
                LogC.debug(LOG_TAG, "start IntroductionActivity", false);
                Intent intent = new SafeIntent(null);
                intent.setClassName(getPackageName(), "com.huawei.wallet.ui.setting.IntroductionActivity");
                intent.putExtra(JUMP_SRC_KEY, "black_screen_finger_print");
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP; the result returns to onActivityResult with
                // request code 102.
                intent.addFlags(67108864);
                SafeStartActivityUtil.startActivityForResult(this, intent, 102);
            }
        } else {
            LogC.debug(LOG_TAG, "supportConvenientCard cancel finger launch swipe card", false);
            finish();
        }
    }

    public final void jumpToLicenseDefault() {
        // Double presses use license type 18 and other launches 13.
        if (this.isFromDoubleClickPowerBtn) {
            jumpToLicense(this, 18);
        } else {
            jumpToLicense(this, 13);
        }
    }

    public final void jumpToIntroduction(String jumpTo) {
        LogC.debug(LOG_TAG, "start IntroductionActivity, jumpTo: " + jumpTo, false);
        // The jump_to extra tells the introduction where to go next; for the login target this
        // activity resets QuickPayUtil and finishes, so that case does not wait for
        // onActivityResult.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.swipe.DoubleClickPowerBtnIntroductionActivity");
        intent.putExtra(JUMP_SRC_KEY, "double_click_power_btn");
        intent.putExtra("jump_to", jumpTo);
        intent.putExtra("jump_from", CHANNEL_JUMP_FROM_INTRO);
        intent.addFlags(67108864);
        SafeStartActivityUtil.startActivityForResult(this, intent, 102);
        if (JUMP_VALUE_LOGIN.equals(jumpTo)) {
            QuickPayUtil.getInstance().reset();
            finish();
        }
    }

    public final void jumpWithCardType(int requestCode) {
        // Double presses use the cached support value when present; with none, a device passing
        // CommonUtil.isSupportHuaweiPay waits for the cloud query before jumping, while any other
        // device jumps at once as unsupported and only logs the answer.
        if (this.isFromDoubleClickPowerBtn) {
            if (this.huaweiPaySupportCache == 2) {
                jumpToSwipe(requestCode, true);
            } else if (this.huaweiPaySupportCache == 1) {
                jumpToSwipe(requestCode, false);
            } else if (CommonUtil.isSupportHuaweiPay()) {
                DeviceSuportHuaweiPayInCloud.getInstance(this).querySupport(isSupport -> onHuaweiPaySupportResult(requestCode, isSupport));
            } else {
                jumpToSwipe(requestCode, false);
                DeviceSuportHuaweiPayInCloud.getInstance(this).querySupport(isSupport -> logHuaweiPaySupport(isSupport));
            }
        } else {
            // Other launches pass local NFC support from isSupportSwipeNfc.
            jumpToSwipe(requestCode, isSupportSwipeNfc());
        }
    }

    public final void jumpToSwipe(int requestCode, boolean isSupportNFC) {
        boolean isHuaweiPayPhone = false;
        // Needs both the device check and the passed NFC support; for example, a supporting device
        // with isSupportNFC false and no HCE falls through to the region branches below.
        if (CommonUtil.isSupportHuaweiPay() && isSupportNFC) {
            isHuaweiPayPhone = true;
        }
        boolean isSupportHce = CommonUtil.isSupportHce();
        LogC.debug(LOG_TAG, "jumpToSwipe isSupportNFC " + isSupportNFC + ", isHuaweiPayPhone " + isHuaweiPayPhone + ", isChina = " + AccountComonUtil.isChina() + ", isSupportHce " + CommonUtil.isSupportHce(), false);
        // NFC or HCE path: swipe when the license is agreed, else the license with the same
        // request code.
        if (isHuaweiPayPhone || isSupportHce) {
            LogC.debug(LOG_TAG, "jumpToSwipe isHuaweiPayPhone || isSupportHce", false);
            if (SwipeCardUtils.isAgreeLicense(this)) {
                LogC.debug(LOG_TAG, "jumpToSwipe isSupportNFC startSwipeActivity", false);
                startSwipeOrEnableNfc();
                return;
            }
            LogC.debug(LOG_TAG, "jumpToSwipe isSupportNFC jumpToLicenseActivity", false);
            jumpToLicense(this, requestCode);
        } else if (!AccountComonUtil.isChina()) {
            finish();
        } else if (SwipeCardUtils.isAgreeLicense(this)) {
            LogC.debug(LOG_TAG, "jumpToSwipe !isSupportNFC jumpToInsideAlipay", false);
            // Marks the flow jumped before launching, so a later handleFirstMsgJump finishes
            // instead of jumping again.
            QuickPayUtil.getInstance().setJumped(true);
            if (CommonUtil.isSwipeAlipaySupported()) {
                startSwipeActivity();
            } else {
                // Router target 0 receives false, the scan-pay flag and the double-press flag, in
                // that order.
                Router.getInstance(this).route(this, 0, new Object[]{Boolean.valueOf(false), Boolean.valueOf(this.isScanPayMode), Boolean.valueOf(this.isFromDoubleClickPowerBtn)});
            }
        } else {
            jumpToLicense(this, requestCode);
        }
    }

    public final void onHuaweiPaySupportResult(int requestCode, boolean isSupport) {
        LogC.debug(LOG_TAG, HUAWEI_PAY_SUPPORT_LOG_TAG + isSupport, false);
        jumpToSwipe(requestCode, isSupport);
    }

    public static void logHuaweiPaySupport(boolean isSupport) {
        LogC.debug(LOG_TAG, HUAWEI_PAY_SUPPORT_LOG_TAG + isSupport, false);
    }

    public final void logAndReport(String msg) {
        // Each message goes both to the log and to the analytics report under LOG_TAG.
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.report(LOG_TAG, msg);
    }

    public final void startSwipeOrEnableNfc() {
        // NFC on continues at once. With auto-enable, NfcSwitcher's callbacks decide: onNfcEnabled
        // finishes, onNfcDisabled only logs, and onNfcRecheck continues with onNfcEnvReady.
        if (com.huawei.nfc.carrera.util.nfc.NfcUtil.isNfcEnabled(this)) {
            onNfcEnvReady();
        } else {
            LogC.debug(LOG_TAG, "not support nfc swipe", false);
            if (AutoNfcOpenUtil.isAutoEnableNfc()) {
                new NfcSwitcher().checkNfc(getApplicationContext(), new INfcReceiverCallback() {
                    @Override
                    public void onNfcEnabled() {
                        LogC.e(ScanPayMiddleActivity.LOG_TAG, "openNFCFailed need finish");
                        ScanPayMiddleActivity.this.finish();
                    }

                    @Override
                    public void onNfcDisabled() {
                        LogC.e(ScanPayMiddleActivity.LOG_TAG, "notAgreeAutoOpen");
                    }

                    @Override
                    public void onNfcRecheck() {
                        ScanPayMiddleActivity.this.onNfcEnvReady();
                    }
                });
            } else {
                LogC.debug(LOG_TAG, "not agree auto enable nfc", false);
                // Without auto-enable the swipe screen is tried as non-default, which leads to the
                // default-service page whenever CommonUtil.needCheckDefaultPayService is true.
                this.isDefaultPayService = false;
                startSwipeActivity();
            }
        }
    }

    public void setQueryThirdPayReturned(boolean isQueryThirdPayReturned) {
        this.isQueryThirdPayReturned = isQueryThirdPayReturned;
    }

    public final boolean isSwipeActivitySecTop() {
        List<Activity> activityList = WalletActivityManager.getActivityList();
        if (ListUtils.isEmpty(activityList)) {
            LogC.e(LOG_TAG, "isSwipeActivitySecTop, activityList is empty");
            return false;
        }
        int size = activityList.size();
        LogC.info(LOG_TAG, "isSwipeActivitySecTop, activityList size: " + size);
        // For example, a stack of Main, SwipeActivity, ScanPayMiddleActivity has size 3, index 1
        // is SwipeActivity and index 2 this class, so it returns true; a single entry returns
        // false.
        if (size >= 2 && (activityList.get(size - 2) instanceof SwipeActivity) && (activityList.get(size - 1) instanceof ScanPayMiddleActivity)) {
            return true;
        }
        return false;
    }

    public final void startSwipeActivity() {
        Intent intent;
        // Goes ahead when this wallet is the default pay service or no check is needed; otherwise
        // control falls to jumpSetDefaultPayServiceActivity.
        if (this.isDefaultPayService || !CommonUtil.needCheckDefaultPayService()) {
            boolean isFeatureHere;
            if (!this.isFromDoubleClickPowerBtn) {
                // Launches that are not double presses finish here on devices where
                // isCollapseAndBaliDevice is true.
                isFeatureHere = RomUtil.isCollapseAndBaliDevice();
                if (isFeatureHere) {
                    LogC.info(LOG_TAG, "isFromDoubleClickPowerBtn is false and isCollapseAndBaliDevice is true");
                    finish();
                    return;
                }
            }
            intent = new Intent();
            if (this.isFromDoubleClickPowerBtn) {
                LogC.info(LOG_TAG, "startSwipeActivity start: " + System.currentTimeMillis());
                // For double presses, a SwipeActivity anywhere in the stack is reused: it is told
                // to keep its bitmap caches and this activity finishes, so no second swipe screen
                // starts.
                List<Activity> mStackActList = WalletActivityManager.getActivityList();
                if (mStackActList == null || mStackActList.size() <= 0) {
                    LogC.info(LOG_TAG, "startSwipeActivity|mStackActList == null or mStackActList.size() == 0");
                } else {
                    isFeatureHere = false;
                    LogC.info(LOG_TAG, "startSwipeActivity|mStackActList.size() > 0");
                    int i = 0;
                    while (i < mStackActList.size()) {
                        Activity ac = (Activity) mStackActList.get(i);
                        if (ac instanceof SwipeActivity) {
                            ((SwipeActivity) ac).getSwipeVariable().setNeedReleaseBitmapCaches(false);
                            LogC.info(LOG_TAG, "startSwipeActivity|SwipeActivity is in stack");
                            isFeatureHere = true;
                            break;
                        }
                        i++;
                    }
                    if (isFeatureHere) {
                        // Avoids finishing again when already finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            LogC.e(LOG_TAG, "startSwipeActivity, prevent, isFinishing or isDestroyed");
                            return;
                        } else {
                            finish();
                            return;
                        }
                    }
                }
                LogC.info(LOG_TAG, "startSwipeActivity end: " + System.currentTimeMillis());
                intent.putExtra(JUMP_SRC_KEY, "double_click_power_btn");
            } else {
                // Other launches re-send the QUICKPAY2 action bound to this package, with the
                // black_screen_finger_print source.
                intent.setAction(SCAN_PAY_ACTION_SECOND);
                ActivityUtil.setIntentPackage(intent, getPackageName());
                intent.putExtra(JUMP_SRC_KEY, "black_screen_finger_print");
            }
            SwipeCardProcessUtil.setSwipeClassName(this, intent);
            // setFlags replaces any earlier flags with FLAG_ACTIVITY_NO_ANIMATION (65536), then
            // FLAG_ACTIVITY_CLEAR_TASK (32768) and FLAG_ACTIVITY_NEW_TASK are added, so the swipe
            // screen starts in a fresh task.
            intent.setFlags(65536);
            intent.addFlags(32768);
            intent.addFlags(268435456);
            // Shortcut launches forward the card and pass groups and overwrite jump_src with
            // launcher_shortcut.
            if (LAUNCHER_SHORTCUT_JUMP_SRC.equals(this.jumpSrc)) {
                intent.putExtra("card_group", this.cardGroup);
                intent.putExtra("pass_group", this.passGroup);
                intent.putExtra(JUMP_SRC_KEY, this.jumpSrc);
            }
            try {
                // finish() runs before the start; a throwable from either is logged and dropped.
                finish();
                SafeStartActivityUtil.startActivity(this, intent);
                return;
            } catch (Throwable throwable) {
                LogC.warn(LOG_TAG, "startSwipeActivity failed with throwable", false);
                return;
            }
        }
        jumpSetDefaultPayServiceActivity();
    }

    public final void jumpSetDefaultPayServiceActivity() {
        // Clears the NFC state saved in init before leaving this flow.
        NFCStatusManager.getInstance().clearNfcStatus();
        Intent intent = new Intent();
        // jump_src uses the same values as startSwipeActivity to tell the target which entry was
        // used.
        if (this.isFromDoubleClickPowerBtn) {
            intent.putExtra(JUMP_SRC_KEY, "double_click_power_btn");
        } else {
            intent.putExtra(JUMP_SRC_KEY, "black_screen_finger_print");
        }
        intent.setClassName(getPackageName(), "com.huawei.nfc.carrera.ui.swipe.SetDefaultPayServiceActivity");
        // Same flag set as the swipe screen: no animation, cleared task, new task.
        intent.setFlags(65536);
        intent.addFlags(32768);
        intent.addFlags(268435456);
        try {
            LogC.debug(LOG_TAG, "start jump to SetDefaultPayServiceActivity", false);
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (Throwable throwable) {
            LogC.warn(LOG_TAG, "startActivity failed while hit throwable in jumpSetDefaultPayServiceActivity", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcess("Wallet_030", 0, "ScanPayMiddle oncreate");
        super.onCreate(savedInstanceState);
        // Builds failing the isMateSNotSupported check and third-party phones finish through
        // super.finish() before any flow starts, so no handler is ever made.
        if (CommonUtil.isMateSNotSupported()) {
            LogC.debug(LOG_TAG, "Wallet is MateS not support version.", false);
            super.finish();
        } else if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.debug(LOG_TAG, " ScanPayMiddle not support ThirdPartyPhone", false);
            super.finish();
        } else if (HceSwipeManager.needQuerySupportBusiness()) {
            // When a support-business query is needed, a loading layout is shown; success and
            // failure both cancel the progress and continue, so the outcome never stops the flow.
            setContentView(R.layout.swipe_shortcut_middle);
            showProgress(getString(com.huawei.base.R.string.nfc_loading));
            SupportBusinessManager.getInstance(getApplicationContext()).querySupportBusiness(new IOverSeasCallBack() {
                @Override
                public void onFailure(String msg) {
                    ScanPayMiddleActivity.this.cancelProgress();
                    ScanPayMiddleActivity.this.startJumpFlow();
                }

                @Override
                public void success(String msg) {
                    ScanPayMiddleActivity.this.cancelProgress();
                    ScanPayMiddleActivity.this.startJumpFlow();
                }
            });
        } else {
            startJumpFlow();
        }
    }

    @Override
    public boolean isHasActionBar() {
        return false;
    }

    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, "onDestroy begin");
        super.onDestroy();
        // Same check as onCreate, where nothing was set up. Otherwise pending messages are dropped
        // and QuickPayUtil is reset so a later launch starts clean.
        if (CommonUtil.isMateSNotSupported()) {
            return;
        }
        if (this.quickPayHandler != null) {
            this.quickPayHandler.removeCallbacksAndMessages(null);
        }
        QuickPayUtil.getInstance().reset();
        LogC.info(LOG_TAG, "onDestroy taskID=" + String.valueOf(getTaskId()));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(LOG_TAG, "onPause taskID=" + String.valueOf(getTaskId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, "onResume taskID=" + String.valueOf(getTaskId()));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Double presses rerun init at once; other launches post message 12 after 200 ms, which is
        // skipped if initData has not yet made the handler.
        parseIntentData(new SafeIntent(intent));
        if (this.isFromDoubleClickPowerBtn) {
            init();
        } else {
            if (this.quickPayHandler != null) {
                this.quickPayHandler.sendEmptyMessageDelayed(12, 200);
            }
            LogC.info(LOG_TAG, "onNewIntent taskID=" + String.valueOf(getTaskId()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.debug(LOG_TAG, "onStart", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.debug(LOG_TAG, "onStop", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1; for 102 it reruns init from the top, and any other result finishes.
        if (102 == requestCode) {
            if (resultCode == -1) {
                LogC.info(LOG_TAG, "ScanPayMiddleActivity login successfully");
                init();
                return;
            } else {
                LogC.info(LOG_TAG, "ScanPayMiddleActivity login failed");
                finish();
                return;
            }
        }
        // For 103, RESULT_OK goes straight to initData, skipping init's checks; any other result
        // finishes.
        if (103 == requestCode) {
            LogC.debug(LOG_TAG, "ScanPayMiddleActivity open doubleClick btn resultCode = " + resultCode, false);
            if (resultCode == -1) {
                initData();
            } else {
                finish();
            }
        }
    }

    public static void startFromScene(Activity activity, int scene) {
        // Uses a new empty SafeIntent; see startFromSceneWithIntent.
        startFromSceneWithIntent(activity, scene, new SafeIntent(new Intent()));
    }

    /** Opens this page from the introduction page; scene 18 is the double-click power button entry. */
    public static void startFromSceneWithIntent(Activity activity, int scene, SafeIntent intent) {
        intent.setClass(activity, ScanPayMiddleActivity.class);
        // The introduction_activity source makes parseIntentData set isFromIntroductionActivity,
        // which initOthers uses for its stack check.
        intent.putExtra(JUMP_SRC_KEY, "introduction_activity");
        if (scene == 18) {
            intent.putExtra(EXTRA_CHANNEL, CHANNEL_DOUBLE_CLICK_POWER_BTN);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }
}
