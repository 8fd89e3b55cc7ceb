/*
 * Runs a camera QR scan and decides which wallet screen, web page or handler each scanned value
 * goes to. While the camera starts, onCreate launches several background loads: receipt URL
 * patterns, industry domains, a server dictionary whitelist with Fenvetix settings, a blacklist
 * and injected code prefixes. onScanResults first tries a jump intent from the scan kit, then
 * passes the value to handleQrcodeUrl, whose errors reach handleScanResult once only. For result
 * type 4001, the handling waits until pendingStatus shows that the dictionary, blacklist and
 * industry loads are also done. Then handleScanFail prunes the industry list and dealScanCode
 * routes the value, while posted delayed finish calls close the activity.
 */
package com.huawei.wallet.ui.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.common.CodeUrlHelper;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeReportUtil;
import com.huawei.wallet.base.bundle.scankit.HmsScan;
import com.huawei.wallet.base.bundle.scankit.IScanInterface;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.shortcutreport.ShortCutFunctionAnalyticsUtil;
import com.huawei.wallet.canstant.QrcodeResultConstant;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.pass.common.ui.ScanAllActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.ui.qrcode.presenter.QrcodePresenterImpl;
import com.huawei.wallet.ui.qrcode.scankit.IHandlerResultListener;
import com.huawei.wallet.ui.qrcode.scankit.IScanKitListener;
import com.huawei.wallet.ui.qrcode.scankit.QrcodeUrlHelper;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and have static accessors because they are written from pool threads, scan
 * kit callbacks and the UI thread; pendingStatus is the only one guarded by the activity's
 * monitor.
 */
public class OpenQrcodeActivity extends ScanAllActivity {
    /**
     * The value finishIfReady waits for: all four bits cleared, whatever order the steps finish
     * in.
     */
    public static final int STATUS_IDLE = 0x0;
    /**
     * ANDing with this mask clears only the 0x1 digit, which prepareDicWhiteList owns; 0x1111 &
     * 0x1110 = 0x1110, and the other three bits stay set.
     */
    public static final int STATUS_MASK_DIC_WHITE_LIST = 0x1110;
    /**
     * Clears the 0x10 digit, owned by handleScanResult when a type 4001 result arrives; e.g.
     * 0x1010 & 0x1101 = 0x1000.
     */
    public static final int STATUS_MASK_SCAN_RESULT = 0x1101;
    /**
     * Clears the 0x100 digit, owned by prepareBlackList; e.g. 0x1100 & 0x1011 = 0x1000.
     */
    public static final int STATUS_MASK_BLACK_LIST = 0x1011;
    /**
     * Clears the 0x1000 digit, owned by prepareIndustryWhiteList; it has three hex digits, so
     * 0x1000 & 0x111 = 0 and the status reaches STATUS_IDLE when this is the last step.
     */
    public static final int STATUS_MASK_INDUSTRY = 0x111;
    /**
     * prepareBlackList reads this dictionary item through GetDicUtil; the item value is a JSON
     * object whose array under the same key "blackList" holds the entries.
     */
    public static final String SCAN_CONTROL_DIC_NAME = "scan_control";
    public static final String BLACK_LIST_ITEM_NAME = "blackList";
    /**
     * Dictionary and item that prepareDicWhiteList requests from the server; the first returned
     * item carries the JSON with qrcodeUrl, isSupportFenvetix and fenvetixWhiteList.
     */
    public static final String QRCODE_WEB_VIEW_DIC_NAME = "QrcodeWebViewUrl";
    public static final String QRCODE_URL_ITEM_NAME = "QrcodeUrl";
    public static final String LOG_TAG = "OpenQrcodeActivity";
    public static final String WALLET_SCHEME = "wallet://";
    /**
     * onJumpIntentResult compares the launched intent's action with this value; on a match the
     * activity registers itself with SwipeCardGestureUtil instead of scheduling finish.
     */
    public static final String QRCODE_FROM_3RD_ACTION = "com.huawei.wallet.intent.action.QRCODE_FROM_3RD";
    /**
     * Replaced by the list from prepareIndustryWhiteList; handleScanFail then removes Fenvetix and
     * blacklisted entries from that same list in place before dealScanCode matches against it.
     */
    public List<String> industryDomainWhiteList = new LinkedList<>();
    /**
     * Starts true; prepareDicWhiteList turns it off when the configured version is above the app
     * version code, and only then does handleScanFail strip fenvetixWhiteList from the industry
     * list.
     */
    public boolean fenvetixEnabled = true;
    public List<String> fenvetixWhiteList = new LinkedList<>();
    /**
     * URL whitelist from the server dictionary; in dealScanCode a type 4001 value that matches
     * goes to openPetalPay, and one that misses goes to parseUrlResult.
     */
    public List<String> dicWhiteList = new LinkedList<>();
    /**
     * Built in onCreate from processStartTimestamp, so every log line of one scan session carries
     * the same prefix.
     */
    public String logPrefix = "";
    public String processStartTimestamp = "";
    // 每个准备步骤完成后清除对应的位
    public volatile int pendingStatus = 0x1111;
    /**
     * Stays null until the ReceiptWhiteListManager callback arrives; this load is not tracked in
     * pendingStatus, so a scan handled earlier passes null to ReceiptQrcodeUtil.isReceiptQrcode.
     */
    public List<String> receiptWhiteList;
    public ReceiptScanManager receiptScanManager;
    public ReceiptWhiteListManager receiptWhiteListManager;
    /**
     * scanResultType and scanResultValue are stored by handleScanResult for a type 4001 result so
     * that finishIfReady can replay them into handleScanFail after the loads finish, possibly on
     * another thread.
     */
    public int scanResultType;
    public String scanResultValue;
    public Handler handler = new Handler();
    /**
     * Recomputed by dealScanCode on each call from QrcodePresenterImpl.updateSupportNonPay;
     * jumpToActivity reads it, and jumpToQrcodeResult passes it to the result screen.
     */
    public boolean supportHuaweiPay = true;
    /**
     * Refilled on a pool thread by prepareBlackList and read by handleScanFail to prune the
     * industry list.
     */
    public List<String> blackList = new LinkedList<>();
    /**
     * Set while doPhoneFunction waits for the configured URL query, so a repeated simulateCard
     * scan does not start a second query; the query callback clears it.
     */
    public boolean isQueryingPhoneFunction = false;
    public boolean isFromSwipeGesture = false;
    public boolean isFromPayButton = false;
    public boolean isFromMainActivityRide = false;
    public boolean comeFromHome = false;
    public boolean isSwitchUiHoldState = false;
    /**
     * True for every launch that does not come from the swipe gesture; for gesture launches it
     * comes from the is_use_old_qrcode_scan extra and decides whether beginScan shows the gesture
     * guide.
     */
    public boolean useOldQrcodeScan = false;
    /**
     * Set in onCreate when the keyguard is locked; it makes onEnterBackground finish the activity
     * and makes onDestroy unregister appStateListener.
     */
    public boolean isDisplayOnLocked = false;
    public int cardWidth = 936;
    /**
     * One-shot latch: the first onError from the scan kit listener sets it and reaches
     * handleScanResult, and any later error is dropped.
     */
    public boolean scanFailureHandled = false;
    /**
     * Delay used by every posted finish; jumpToActivity sets it to 0 after handing an http URL to
     * ACTION_VIEW, so finishes posted after that close the activity without waiting.
     */
    public int finishDelayMillis = 500;
    /**
     * Kept in a field so that onDestroy removes the same listener instance that onCreate
     * registered.
     */
    public MyLifeCycleCallback.AppStateListener appStateListener =
        this::onEnterBackground;

    /**
     * Prefixes from prepareInjectWhiteUrl; a scanned value that starts with any of them sets
     * isJsForbidCrossAdd in onScanResults, which skips the jump-intent lookup and the unlock
     * request on success.
     */
    public ArrayList<String> scanCodeWhiteList = new ArrayList<>();
    public String jumpSource;
    /**
     * Set right after startScan returns; onScanResults and onJumpIntentResult report the time
     * elapsed since then.
     */
    public long scanStartTime = 0L;

    /**
     * With no code value rules loaded, it shows a server error toast, asks the scan kit to refresh
     * the rules at once and returns, so nothing is opened for this scan.
     */
    private void openCodeUrlActivity(String qrcodeValue) {
        if (TextUtils.isEmpty(qrcodeValue)) {
            LogC.error(LOG_TAG, logPrefix + "OpenQrcodeActivity parseUrlResult dealCodeUrlV2Pay is null.", false);
            return;
        }
        int codeValueRuleCount = ApiManager.getApi(IScanKitApi.class).getCodeValueRuleCount();
        if (codeValueRuleCount == 0) {
            ReportUtil.newBuilder(LOG_TAG).setLogDesc("Codelvalue rule is null").report();
            ToastManager.show(this, R.string.bankcard_pos_server_error);
            ApiManager.getApi(IScanKitApi.class).updateCodeValueRulesImmediately();
            return;
        }
        ScanPayCodeReportUtil.reportCodeType(qrcodeValue, "HE_ZI_QRCODE");
        Intent intent = new Intent();
        // The target is named by a string rather than a class literal, and it gets a new timestamp
        // instead of processStartTimestamp.
        intent.setClassName(this, "com.huawei.wallet.ui.qrcode.CodeUrlActivity");
        String currentTime = String.valueOf(System.currentTimeMillis());
        intent.putExtra("wallet_process_start_timestamp", currentTime);
        intent.putExtra("start_from_wallet", true);
        Bundle bundle = new Bundle();
        bundle.putString("qrcode_intent_key", qrcodeValue);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Registered only when the activity was shown over the lock screen; the flag check keeps it
     * from finishing in other cases.
     */
    private void onEnterBackground() {
        LogC.info(LOG_TAG, "enterBackground,isDisplayOnLocked " + isDisplayOnLocked, false);
        if (isDisplayOnLocked) {
            finish();
        }
    }

    /**
     * Reports the shortcut scan entry with the countReport deep link extra and the localized scan
     * label.
     */
    private void reportShortcutScan(Context context) {
        Intent intent = new SafeIntent(getIntent());
        String deepLink = intent.getStringExtra("countReport");
        String jumpName = getResources().getString(R.string.wb_sao_yi_sao);
        ShortCutFunctionAnalyticsUtil.reportShortcut(context, deepLink, jumpName, 2, 11, "eventid_shortcut_scan");
    }

    /**
     * Starts the access card flow for a pass type that comes from a simulateCard URL;
     * jumpToOpenWhiteCard starts the same activity and entrance type but passes an AID instead.
     */
    private void openAccessCardAddType(String passTypeId) {
        Intent launchIntent = new Intent(this, AccessCardAddTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("auto_entrance_type", "auto_entrance_type_scan_qrcode");
        bundle.putString("passTypeId", passTypeId);
        launchIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, launchIntent);
    }

    /**
     * Reports the white card scene and the card issue step before it launches
     * AccessCardAddTypeActivity with the AID taken from the URL.
     */
    private void jumpToOpenWhiteCard(String aid, String passType) {
        HianalyticsSceneInfo mSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141001",
            "t_huawei_bk", 10,
            PassUtil.getPassTypeName(this, passType));
        WhiteCardHianalyticsUtil.initScene(mSceneInfo);
        ReportUtil.setPassType(mSceneInfo, passType);
        // The same code string feeds StringUtil.parseCode, the raw code argument and the
        // description lookup, so all three values of the report stay in step.
        String indate = "1102";
        WhiteCardHianalyticsUtil.reportResult(mSceneInfo, "0", StringUtil.parseCode(indate), indate,
            WhiteCardHianalyticsConstant.CodeDescribe.getDescriptions().get(indate), null, "0");

        NfcHianalyticsUtil.reportCardIssueProcess(this,
            System.currentTimeMillis(), "view_id_whitecard_open_entrance_activity",
            "action_id_claim_whitecard_scanQrcode", "", "", "", "t_huawei_bk", 6);
        Intent launchIntent = new Intent(this, AccessCardAddTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("auto_entrance_type", "auto_entrance_type_scan_qrcode");
        bundle.putString("AID", aid);
        launchIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, launchIntent);
    }

    /**
     * Static accessors of the same form follow: each takes the activity as an explicit argument
     * and reads or writes one field, and the setters return the value they stored so that they can
     * be used inside expressions.
     */
    public static boolean setFenvetixEnabled(OpenQrcodeActivity openQrcodeActivity, boolean value) {
        openQrcodeActivity.fenvetixEnabled = value;
        return value;
    }

    /**
     * Unlike the plain setters, this one goes through setScanCodeWhiteList, which copies the list
     * into a new ArrayList.
     */
    public static void setInjectWhiteList(OpenQrcodeActivity openQrcodeActivity, List injectWhiteList) {
        openQrcodeActivity.setScanCodeWhiteList(injectWhiteList);
    }

    public static List setFenvetixWhiteList(OpenQrcodeActivity openQrcodeActivity, List value) {
        openQrcodeActivity.fenvetixWhiteList = value;
        return value;
    }

    public static boolean isScanFailureHandled(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.scanFailureHandled;
    }

    public static boolean setScanFailureHandled(OpenQrcodeActivity openQrcodeActivity, boolean value) {
        openQrcodeActivity.scanFailureHandled = value;
        return value;
    }

    /**
     * Entry point used by the scan kit error callback; it goes to handleScanResult, where type
     * 4001 may be deferred on pendingStatus.
     */
    public static void dealScanResult(OpenQrcodeActivity openQrcodeActivity, int scanResultType, String scanResultValue) {
        openQrcodeActivity.handleScanResult(scanResultType, scanResultValue);
    }

    public static ReceiptScanManager getReceiptScanManager(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.receiptScanManager;
    }

    public static boolean setQueryingPhoneFunction(OpenQrcodeActivity openQrcodeActivity, boolean value) {
        openQrcodeActivity.isQueryingPhoneFunction = value;
        return value;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static List setDicWhiteList(OpenQrcodeActivity openQrcodeActivity, List value) {
        openQrcodeActivity.dicWhiteList = value;
        return value;
    }

    public static int getPendingStatus(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.pendingStatus;
    }

    public static int setPendingStatus(OpenQrcodeActivity openQrcodeActivity, int value) {
        openQrcodeActivity.pendingStatus = value;
        return value;
    }

    /**
     * Callers invoke it while holding the activity's monitor, so the check for zero sees the value
     * their own clear just wrote.
     */
    public static void checkPendingAndFinish(OpenQrcodeActivity openQrcodeActivity) {
        openQrcodeActivity.finishIfReady();
    }

    public static List getBlackList(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.blackList;
    }

    public static String getLogPrefix(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.logPrefix;
    }

    public static List getReceiptWhiteList(OpenQrcodeActivity openQrcodeActivity) {
        return openQrcodeActivity.receiptWhiteList;
    }

    public static List setReceiptWhiteList(OpenQrcodeActivity openQrcodeActivity, List value) {
        openQrcodeActivity.receiptWhiteList = value;
        return value;
    }

    public static List setIndustryWhiteList(OpenQrcodeActivity openQrcodeActivity, List value) {
        openQrcodeActivity.industryDomainWhiteList = value;
        return value;
    }

    /**
     * Runs the deferred failure handling only once all four bits are clear. The scan-result bit is
     * only cleared by handleScanResult for type 4001, so the background loads alone never reach
     * this with status 0. Whichever step clears the last bit runs this method, on that step's
     * thread, and the handling itself is posted to the UI thread.
     */
    private void finishIfReady() {
        // A step whose clear leaves any bit set returns here without effect; only the clear that
        // reaches zero posts the handling.
        if (pendingStatus == STATUS_IDLE) {
            runOnUiThread(() -> {
                LogC.info(LOG_TAG, "prepareBlackList blackList = " + blackList.size(), false);
                cancelProgress();
                handleScanFail(scanResultType, scanResultValue);
                // The delay is read after handleScanFail returns, so when jumpToActivity has
                // already set finishDelayMillis to 0 on this path, the activity closes without the
                // 500 ms wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, finishDelayMillis);
            });
        }
    }

    /**
     * super.finish runs first; the progress dialog is then dismissed and the gesture activity is
     * released, on every path that closes this screen.
     */
    @Override
    public void finish() {
        super.finish();
        cancelProgress();
        SwipeCardGestureUtil.releaseGestureActivity();
        LogC.info(LOG_TAG, logPrefix + "OpenQrcodeActivity finish", false);
    }

    /**
     * The callback holds the activity only through a WeakReference, and an empty result leaves
     * scanCodeWhiteList unchanged.
     */
    public final void prepareInjectWhiteUrl() {
        FinancialServiceModuleUtil.getBankCardCupService().queryInjectWhiteUrls(new QueryInjectWhiteUrlCallBack(this));
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * Extras are read and logPrefix is built before super.onCreate, so the first log lines of the
     * session already carry the prefix. The receipt managers have to exist before
     * prepareReceiptWhiteList, which returns early on null. All loads start before beginScan, so
     * they race with the camera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            Intent intent = new SafeIntent(getIntent());
            processStartTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
            isFromSwipeGesture = intent.getBooleanExtra("is_from_swipecard_gesture", false);
            isFromPayButton = intent.getBooleanExtra("isFromPayButton", false);
            comeFromHome = intent.getBooleanExtra("come_from_home", false);
            isSwitchUiHoldState = intent.getBooleanExtra("is_switch_ui_hold_state", false);
            isFromMainActivityRide = intent.getBooleanExtra("isFromMainActivityRide", false);
            // Outside the swipe gesture path the old scan flag is forced to true, whatever the
            // extra says.
            if (isFromSwipeGesture) {
                useOldQrcodeScan = intent.getBooleanExtra("is_use_old_qrcode_scan", false);
            } else {
                useOldQrcodeScan = true;
            }
            cardWidth = intent.getIntExtra("cardWidth", 936);
            jumpSource = intent.getStringExtra("jumpSource");
        }
        // Without a start timestamp extra, the current time starts a new session key for
        // logPrefix.
        if (TextUtils.isEmpty(processStartTimestamp)) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|QrCode|" + processStartTimestamp + "|OpenQrcode|";
        LogC.info(LOG_TAG, logPrefix + "OpenQrcodeActivity onCreate,isFromSwipeGesture " + isFromSwipeGesture +
            ",isUseOldQrcodeScan " + useOldQrcodeScan, false);
        super.onCreate(savedInstanceState);
        receiptScanManager = new ReceiptScanManager(this);
        receiptWhiteListManager = new ReceiptWhiteListManager(this);
        receiptScanManager.init();
        prepareReceiptWhiteList();
        prepareIndustryWhiteList();
        prepareDicWhiteList();
        prepareBlackList();
        prepareInjectWhiteUrl();
        // The window flags are set only outside secure mode; over a locked screen the activity is
        // shown anyway and watches for the app entering the background.
        if (!KeyguardUtil.isSecureMode(this)) {
            KeyguardUtil.setWindowFlags(this, LOG_TAG);
        }
        if (KeyguardUtil.isLocked(this)) {
            KeyguardUtil.showWhenLocked(this);
            isDisplayOnLocked = true;
            AppStateManager.getInstance().addListener(appStateListener);
        }
        // beginScan may call finish for multi-window mode or no network, but the jump source and
        // launch reports below still run.
        beginScan(savedInstanceState);
        if (TextUtils.isEmpty(jumpSource)) {
            jumpSource = "MainActivity";
        }
        ConvergenceManager.getInstance().setJumpSource(jumpSource);
        NfcHianalyticsUtil.reportQrcodeScanLaunch(this.getApplicationContext(),
                jumpSource);
        reportShortcutScan(this);
    }

    /**
     * onDestroy removes the lock-screen listener only if onCreate added it, and it clears
     * callbacks posted to the handler field.
     */
    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, "onDestroy,isDisplayOnLocked " + isDisplayOnLocked, false);
        super.onDestroy();
        if (isDisplayOnLocked) {
            AppStateManager.getInstance().removeListener(appStateListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The gesture state is reset only outside secure mode, but the QR code activity reference
        // is cleared in every case.
        if (!KeyguardUtil.isSecureMode(this)) {
            SwipeCardGestureUtil.reset();
        }
        SwipeCardGestureUtil.setQrCodeOpenActivity(null);
    }

    /**
     * Runs on a pool thread: the list is cleared and refilled from the dictionary, and a JSON
     * error empties it again. Its bit is cleared in every outcome, including an empty dictionary
     * value, so a missing blacklist never blocks the deferred scan handling. For example,
     * {"blackList":["x","y"]} yields two entries.
     */
    public final void prepareBlackList() {
        ThreadPoolFactory.execute(10010, LOG_TAG, "prepareBlackList", new WalletRunnable() {
            @Override
            public void run() {
                blackList.clear();

                String blackListBankInfo = GetDicUtil.getDicValue(SCAN_CONTROL_DIC_NAME, BLACK_LIST_ITEM_NAME);
                if (!TextUtils.isEmpty(blackListBankInfo)) {
                    JSONArray array = null;
                    try {
                        JSONObject jsonObject = new JSONObject(blackListBankInfo);
                        array = jsonObject.optJSONArray(BLACK_LIST_ITEM_NAME);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                blackList.add(array.optString(i));
                            }
                        }
                    } catch (JSONException e) {
                        LogC.info(LOG_TAG, "prepareBlackList error", false);
                        blackList.clear();
                    }
                }
                // volatile alone does not make the read-AND-write of pendingStatus atomic; the
                // lock on the activity prevents two finishing steps from overwriting each other's
                // cleared bit.
                synchronized (OpenQrcodeActivity.this) {
                    pendingStatus = pendingStatus & STATUS_MASK_BLACK_LIST;
                    LogC.log(LOG_TAG, "prepareBlackList." + "CURRENT is " + pendingStatus);
                    checkPendingAndFinish(OpenQrcodeActivity.this);
                }
            }
        });
    }

    /**
     * Submitted to a pool thread; it makes a blocking server query and parses only the first
     * dictionary item. Its bit is cleared even when the query fails or returns no items, which
     * leaves dicWhiteList empty and sends every unmatched 4001 value to parseUrlResult.
     */
    public final void prepareDicWhiteList() {
        ThreadPoolFactory.submit(10010, LOG_TAG, "prepareDicWhiteList", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset dicsRequset = new QueryDicsRequset();
                dicsRequset.setDicName(OpenQrcodeActivity.QRCODE_WEB_VIEW_DIC_NAME);
                dicsRequset.setItemName(OpenQrcodeActivity.QRCODE_URL_ITEM_NAME);
                QueryDicsResponse queryDicsResponse =
                    ServerServiceFactory.createServerService(OpenQrcodeActivity.this, null).queryDics(dicsRequset);
                if (queryDicsResponse != null && queryDicsResponse.returnCode == 0) {
                    ArrayList<DicItem> dicItems = queryDicsResponse.getDicItems();
                    if (dicItems != null && !dicItems.isEmpty()) {
                        // The value is a JSON object whose qrcodeUrl field is itself a string
                        // holding a JSON array, so it is parsed twice; fenvetixWhiteList is
                        // encoded the same way.
                        String webviewBankInfo = dicItems.get(0).getValue();
                        List spList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(webviewBankInfo);
                            String urlString = jsonObject.getString("qrcodeUrl");
                            JSONArray jsonArray = new JSONArray(urlString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                spList.add(jsonArray.optString(i));
                            }
                            // Fenvetix is turned off when the configured isSupportFenvetix exceeds
                            // this app's version code. For example, 120 against version 110
                            // disables it, while 110 keeps it on. Only in that case is
                            // fenvetixWhiteList read.
                            if (jsonObject.getInt("isSupportFenvetix") > PackageUtil.getVersionCode(OpenQrcodeActivity.this)) {
                                setFenvetixEnabled(OpenQrcodeActivity.this, false);
                                jsonArray = new JSONArray(jsonObject.getString("fenvetixWhiteList"));
                                List fenvetixList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    fenvetixList.add(jsonArray.optString(i));
                                }
                                setFenvetixWhiteList(OpenQrcodeActivity.this, fenvetixList);
                            }
                        } catch (JSONException e) {
                            // spList is still stored after an exception, so it keeps the entries
                            // parsed before the error; for example, a missing isSupportFenvetix
                            // keeps all the URLs and leaves Fenvetix on.
                            LogC.error(LOG_TAG, "Hit JSONException while prepareDicWhiteList", true);
                        }
                        setDicWhiteList(OpenQrcodeActivity.this, spList);
                    } else {
                        LogC.info(LOG_TAG, "OpenQrcodeActivity prepareDicWhiteList，dicItems is null", true);
                    }
                } else {
                    LogC.info(LOG_TAG, "OpenQrcodeActivity prepareDicWhiteList，queryDics erro", true);
                }
                synchronized (OpenQrcodeActivity.this) {
                    // Same value as STATUS_MASK_DIC_WHITE_LIST, so it clears only the 0x1 digit.
                    pendingStatus = pendingStatus & 0x1110;
                    LogC.log(LOG_TAG, ".prepareDicWhiteList.CURRENT is " + pendingStatus);
                    checkPendingAndFinish(OpenQrcodeActivity.this);
                }
            }
        });
        // Logged right after the task is submitted, before the query has run.
        LogC.info(LOG_TAG, "OpenQrcodeActivity prepareDicWhiteList", false);
    }

    /**
     * The service's list is stored as given and later pruned in place by
     * removeDomainFromIndustryList; the bit is cleared whatever the list contains.
     */
    public final void prepareIndustryWhiteList() {
        FinancialServiceModuleUtil.getBankCardCupService().queryIndustryDomainList(new CallBack<List>() {
            @Override
            public void onResult(List domainList) {
                setIndustryWhiteList(OpenQrcodeActivity.this, domainList);
                synchronized (OpenQrcodeActivity.this) {
                    pendingStatus = pendingStatus & STATUS_MASK_INDUSTRY;
                    LogC.log(LOG_TAG, "prepareIndustryWhiteList." + "CURRENT is " + pendingStatus);
                    checkPendingAndFinish(OpenQrcodeActivity.this);
                }
            }
        });
    }

    /**
     * Receipt patterns load on their own and never touch pendingStatus, so scan handling does not
     * wait for them.
     */
    public final void prepareReceiptWhiteList() {
        if (null == receiptWhiteListManager) {
            LogC.info(LOG_TAG, logPrefix + " prepareReceiptWhiteList" + " " + " receiptWhiteListManager is null ",
                false);
            return;
        }
        receiptWhiteListManager.loadWhiteList(new ReceiptWhiteListManager.ReceiptWhiteListCallBack() {
            @Override
            public void onWhiteListLoaded(List<String> whiteListResult) {
                // The log runs before the assignment, so it reports whether the previous value was
                // null, not the new result.
                LogC.info(LOG_TAG,
                        logPrefix + " prepareReceiptWhiteList" + " " + " whiteList is null = " + (getReceiptWhiteList(
                                OpenQrcodeActivity.this) == null), false);
                setReceiptWhiteList(OpenQrcodeActivity.this, whiteListResult);
            }
        });
    }

    /**
     * Multi-window mode and a missing network each end the activity with a toast before the camera
     * starts; a swipe gesture launch also registers this activity with SwipeCardGestureUtil.
     */
    public final void beginScan(Bundle bundle) {
        LogC.info(LOG_TAG, logPrefix + "OpenQrcodeActivity Begin to scan qrcode", false);
        if (isInMultiWindowMode()) {
            ToastManager.showText(this, getResources().getString(R.string.split_not_support_scan), 0);
            finish();
            return;
        }
        if (!Util.isNetworkAvailable(this)) {
            ToastManager.show(this, R.string.no_network);
            finish();
            return;
        }
        startCameraScan(bundle);
        if (isFromSwipeGesture) {
            if (useOldQrcodeScan) {
                // The guide is shown after 100 ms and only when the old scan flow is in use.
                UIUtil.postDelayed(() -> startSwipeCardGesture(), 100L);
            }
            SwipeCardGestureUtil.setQrCodeOpenActivity(this);
        }
    }

    public final void startSwipeCardGesture() {
        SwipeCardGestureUtil.showGestureGuideIfNeeded(this, cardWidth, "gesture_right");
    }

    public final void dealReceiptQrcode(String qrcodeResult) {
        //判断是否开通了票据服务
        if (!ExtendServiceUtil.getInstance(this).isServiceEnabled()) {
            // The progress dialog is dismissed before the enable dialog appears, because the
            // deferred 4001 path may have shown it.
            cancelProgress();
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_qrcode");
            LogC.log(LOG_TAG, "showExtendServiceTipDialog: true");
            return;
        }
        LogC.info(LOG_TAG, logPrefix + " receipt whitelist check success.", false);

        //二维码带http字段时改为https
        if (URLUtil.isHttpUrl(qrcodeResult)) {
            LogC.info(LOG_TAG, " url is not https host", false);
            qrcodeResult = "https://" + qrcodeResult.substring("http://".length());
            LogC.info(LOG_TAG, " url now is https host", false);
        }

        QrCodeBiEventReportUtil.report("Wallet_363005", "", "", "3660");
        // The parameter was reassigned above, so an effectively final copy is needed for the
        // anonymous callback.
        String finalQrcodeResult = qrcodeResult;
        ShieldCardManager.getInstance(this).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(boolean checkRom) {
                // The receipt screen opens only if the shield card query allows it; otherwise the
                // scan ends with just a log line.
                if (checkRom) {
                    if (null != receiptScanManager) {
                        LogC.info(LOG_TAG, "ShieldCardByRomAndVersion go to receiptactivity", false);
                        receiptScanManager.jumpToActivity(finalQrcodeResult);
                    }
                } else {
                    LogC.info(LOG_TAG, "ShieldCardByRomAndVersion rom version is not support, receiptactivity blocked!", false);
                }
            }
        });
    }

    /**
     * The parameter hides the field of the same name; a null or empty list returns false, and
     * otherwise the entries are copied into an array for UrlLoadWhiteListUtil.
     */
    public final boolean isInWhiteList(String url, List<String> dicWhiteList) {
        if (dicWhiteList == null || dicWhiteList.size() <= 0) {
            LogC.info(LOG_TAG, "isInWhiteList dicWhiteList is null or dicWhiteList.length < 0", false);
            return false;
        }
        String[] qrcodeurl = new String[dicWhiteList.size()];
        for (int i = 0; i < dicWhiteList.size(); i++) {
            qrcodeurl[i] = dicWhiteList.get(i);
        }
        return UrlLoadWhiteListUtil.isInWhiteList(url, qrcodeurl, LOG_TAG + "_" + "isInWhiteList");
    }

    /**
     * Checks run in a fixed order and the first match wins: receipt pattern, white card AID (needs
     * NFC, the scan_qrcode_open_card function and a non-blank aid), action=simulateCard,
     * instalment URL. Anything else goes to jumpToActivity, which opens a web view only when
     * isHwDomain is true. The final launch report is sent only for the four matched branches,
     * because the fallback returns first.
     */
    public final void parseUrlResult(String qrcodeResult) {
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogC.error(LOG_TAG, logPrefix + "OpenQrcodeActivity parseUrlResult qrcodeResult is null.", false);
            return;
        }

        boolean isHwDomain = isHwDomain(qrcodeResult);
        String aid = WhiteCardUtils.getAidFromUrl(qrcodeResult);
        String passType = WhiteCardUtils.getUrlParamValue(qrcodeResult, "passtype");
        String action = WhiteCardUtils.getUrlParamValue(qrcodeResult, "action");
        LogC.info(LOG_TAG, logPrefix + "OpenQrcodeActivity parseUrlResult isHwDomain " + isHwDomain, false);
        if (ReceiptQrcodeUtil.isReceiptQrcode(receiptWhiteList, qrcodeResult)) {
            //处理服务发票
            dealReceiptQrcode(qrcodeResult);
        } else if (NfcUtil.isNfcSupported(getApplicationContext()) &&
                WhiteCardUtils.isFunctionEnabled(getApplicationContext(), "scan_qrcode_open_card") &&
                !StringUtil.isEmpty(aid, true)) {
            LogC.info(LOG_TAG, logPrefix + " qrcodeResult is AID of WhiteCard, jumpToOpenWhiteCardActivity.", false);
            jumpToOpenWhiteCard(aid, passType);
            //启动白卡开卡二维码事件统计
            QrCodeBiEventReportUtil.report("Wallet_363005", "", "", "3656");
        } else if (action != null && action.equals("simulateCard")) {
            // passType may be null here when the URL has no passtype parameter, and it is passed
            // on unchanged.
            doPhoneFunction(passType);
            //模拟卡事件统计
            QrCodeBiEventReportUtil.report("Wallet_363005", "", "", "3657");
        } else if (HuaweiCardUtil.isInstalmentUrl(qrcodeResult)) {
            LogC.info(LOG_TAG, "handle HuaweiCard instalment payment url", false);
            HuaweiCardUtil.handleInstalmentUrl(this, qrcodeResult);
            QrCodeBiEventReportUtil.report("Wallet_363005", "", "", "3658");
        } else {
            LogC.info(LOG_TAG, logPrefix + " check failed, excute original code.", false);
            jumpToActivity(isHwDomain, qrcodeResult);
            return;
        }
        //启动统计
        QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
    }

    /**
     * Failure types 4003, 4001 and 4007 are reported to the listener as onSuccess, and other types
     * are only logged; this method never calls listener.onError, but the listener is also handed
     * to QrcodeUrlHelper.
     */
    public void handleQrcodeUrl(Context context, String qrcodeResult, IScanKitListener listener) {
        QrcodeUrlHelper.processSqrcodeResult(context, qrcodeResult, listener, new IHandlerResultListener() {
            @Override
            public void onHandlerSuccess() {
                LogC.info(LOG_TAG, "CaptureActivity onHandlerSuccess.", false);
                listener.onSuccess();
            }

            @Override
            public void onHandlerFail(int type) {
                LogC.info(LOG_TAG, "onHandlerFail type:" + type, false);
                if (4003 != type && 4001 != type && 4007 != type) {
                    LogC.info(LOG_TAG, "handlFail else", false);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * On success an unlock is requested unless the value matched an injected prefix, and a MECard
     * value closes the activity at once. Errors go through the scanFailureHandled latch into
     * handleScanResult.
     */
    public final void dealScanKitResult(String qrcodeResult, boolean isJsForbidCrossAdd) {
        handleQrcodeUrl(this, qrcodeResult, new IScanKitListener() {

            @Override
            public void onSuccess() {
                LogC.info(LOG_TAG, logPrefix + " OpenQrcodeActivity onScanSuccessCallBack.", false);
                if (!isJsForbidCrossAdd && KeyguardUtil.isLocked(OpenQrcodeActivity.this)) {
                    LogC.info(LOG_TAG, "need unlock", false);
                    KeyguardUtil.requestUnlock(OpenQrcodeActivity.this);
                }
                if (QrcodeUrlHelper.isMECard(qrcodeResult)) {
                    LogC.info(LOG_TAG, "dealScanResult isMECard", false);
                    finish();
                }
            }

            @Override
            public void onError(int type, String qrcodeResult) {
                LogC.info(LOG_TAG, logPrefix + " OpenQrcodeActivity type:" + type, false);
                if (isScanFailureHandled(OpenQrcodeActivity.this)) {
                    return;
                }

                setScanFailureHandled(OpenQrcodeActivity.this, true);
                dealScanResult(OpenQrcodeActivity.this, type, qrcodeResult);
            }
        });
    }

    /**
     * Delegates to QrcodeResultConstant; handleScanFailOther calls that helper directly.
     */
    public final boolean isHwDomain(String url) {
        return QrcodeResultConstant.isHwDomain(url);
    }

    /**
     * Matching is delegated to UrlLoadWhiteListUtil against the current, already pruned, list; an
     * empty list returns false.
     */
    public final boolean isIndustryDomainWhiteList(String url) {
        if (!ListUtils.isEmpty(industryDomainWhiteList)) {
            String[] sfqrcodeurl = new String[industryDomainWhiteList.size()];
            industryDomainWhiteList.toArray(sfqrcodeurl);
            return UrlLoadWhiteListUtil.isInWhiteList(url, sfqrcodeurl, LOG_TAG + "_" + "isIndustryDomainWhiteList");
        } else {
            LogC.info(LOG_TAG, "isSFInWhiteList sfWhiteList is null or sfWhiteList.length < 0", false);
            return false;
        }
    }

    /**
     * The true branch opens the URL in the wallet web view under the HiWallet_ScanCommonQrCode
     * dictionary. The false branch hands an http or https value to the system ACTION_VIEW intent
     * when pay and account support allow it, and otherwise opens the result screen.
     */
    public final void jumpToActivity(boolean isOpenWebView, String qrcodeResult) {
        if (isOpenWebView) {
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setUrl(qrcodeResult);
            webViewIntentData.setDicName("HiWallet_ScanCommonQrCode");
            WalletWebViewActivity.start(this, webViewIntentData);
        } else {
            int codeValueRuleCount = ApiManager.getApi(IScanKitApi.class).getCodeValueRuleCount();
            if (codeValueRuleCount == 0) {
                // This report is added only when no code value rules are loaded; the 3631 report
                // below is sent either way.
                QrCodeBiEventReportUtil.report("Wallet_363003", "001", "", "3632");
            }
            QrCodeBiEventReportUtil.report("Wallet_363003", "001", "", "3631");
            if (supportHuaweiPay && AccountComonUtil.isAccountSupported()
                    && (qrcodeResult.startsWith("http") || qrcodeResult.startsWith("https"))) {
                Uri uri = Uri.parse(qrcodeResult);
                // FLAG_ACTIVITY_NEW_TASK is added because the intent is started from mContext
                // rather than from this activity.
                Intent huaweiPayIntent = new SafeIntent(new Intent(Intent.ACTION_VIEW, uri));
                huaweiPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityFromContext(mContext, huaweiPayIntent);
                finishDelayMillis = 0;
            } else {
                LogC.log(LOG_TAG, "jumpToActivity.isSupportHuaweiPay " + supportHuaweiPay + " " + AccountComonUtil.isAccountSupported());
                jumpToQrcodeResult(qrcodeResult);
            }
        }
    }

    /**
     * Also used by onScanResults with the literal string "null" when the scan returned nothing.
     */
    public final void jumpToQrcodeResult(String qrcodeResult) {
        Intent qrcodeResultIntent = new SafeIntent(new Intent(OpenQrcodeActivity.this, QrcodeResultActivity.class));
        Bundle bundle = new Bundle();
        bundle.putString("qrcode_result_bundle_key", qrcodeResult);
        bundle.putBoolean("qrcode_result_is_support_key", supportHuaweiPay);
        bundle.putString("wallet_process_start_timestamp", processStartTimestamp);
        qrcodeResultIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(OpenQrcodeActivity.this, qrcodeResultIntent);
    }

    /**
     * On NFC devices only the owner user may continue: other users see an informational dialog and
     * the scan ends there. Devices without NFC open a guide page under a configured base URL
     * instead.
     */
    public final void doPhoneFunction(String passType) {
        if (NfcUtil.isNfcSupported(getApplicationContext())) {
            if (!ProductConfigUtil.isOwnerUser()) {
                HwDialogInterface dialog = WidgetBuilder.createDialog(this);
                dialog.setMessage(R.string.only_owner_use_tips);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                dialog.show();
                return;
            }
            LogC.info(LOG_TAG, logPrefix + " qrcodeResult is passType of AccessCard, jumpToAccessCardAddTypeActivity.",
                false);
            openAccessCardAddType(passType);
            return;
        }
        if (isQueryingPhoneFunction) {
            LogC.info(LOG_TAG, "toLinlilinwaihelp, isQuerying", false);
            return;
        }

        LogC.info(LOG_TAG, "doPhoneFunction,enter", false);
        isQueryingPhoneFunction = true;
        // A cached URL opens the guide at once; otherwise it is queried, and the flag stays set
        // until the query callback runs, even when no URL comes back.
        String my = CfgUrlManager.getInstance(this).getUrl("url.pcpay.vmall");
        if (!TextUtils.isEmpty(my)) {
            ScanQrCodeJumpUtil.openWebView(
                    this, my + "/agreement/linlilinwai-guide/index.html");
            isQueryingPhoneFunction = false;
        } else {
            CfgUrlManager.getInstance(this).queryUrl("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    LogC.info(LOG_TAG, "doPhoneFunction,url", false);
                    if (!TextUtils.isEmpty(url)) {
                        String linlilinwai = url + "/agreement/linlilinwai-guide/index.html";
                        ScanQrCodeJumpUtil.openWebView(
                                OpenQrcodeActivity.this, linlilinwai);
                    }
                    isQueryingPhoneFunction = false;
                }
            });
        }
    }

    /**
     * The financial service gets the first chance and ends the activity if it takes the code.
     * Types other than 4001 are handled at once. Type 4001 shows a progress dialog over a white
     * background, stores the result and clears its bit, so it waits for the dictionary, blacklist
     * and industry loads.
     */
    public final void handleScanResult(int type, String result) {
        ScanPayCodeReportUtil.reportScanResult(result);

        if (FinancialServiceModuleUtil.getFinancialService().handleScanCode(this, result)) {
            finish();
            QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
        } else if (type != 4001) {
            handleScanFail(type, result);
        } else {
            LogC.info(LOG_TAG, "OpenQrcodeActivity scan back but dicWhiteList have been got", false);
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_color)));
            showProgress(getString(R.string.nfc_loading));
            scanResultType = type;
            scanResultValue = result;
            synchronized (this) {
                pendingStatus = pendingStatus & STATUS_MASK_SCAN_RESULT;
                LogC.log(LOG_TAG, "dealWithScanResult." + "CURRENT is " + pendingStatus);
                finishIfReady();
            }
        }
    }

    /**
     * An industry entry is removed when it contains any of the given strings as a substring. For
     * example, entries ["pay.a.com","a.com/x","b.com"] with ["a.com"] leave only ["b.com"]. The
     * Iterator's remove keeps the loop valid while it deletes.
     */
    public final void removeDomainFromIndustryList(List<String> reInventList) {
        LogC.info(LOG_TAG, "removeDomainFromIndustryDomainList", false);
        if (ListUtils.isEmpty(reInventList) || ListUtils.isEmpty(industryDomainWhiteList)) {
            LogC.info(LOG_TAG, "removeDomainFromIndustryDomainList return", false);
            return;
        }
        for (int i = 0; i < reInventList.size(); i++) {
            Iterator<String> iterator = industryDomainWhiteList.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof String) {
                    String temp = (String) obj;
                    if (temp.contains(reInventList.get(i))) {
                        iterator.remove();
                    }
                } else {
                    LogC.info(LOG_TAG, "removeDomainFromIndustryDomainList obj not instanceOf String", false);
                }
            }
        }

    }

    /**
     * Reached either at once for types other than 4001 or through finishIfReady; it asks the
     * financial service again, here with mContext, before pruning and routing.
     */
    public final void handleScanFail(int resultType, String result) {
        LogC.info(LOG_TAG, " handleScanFail enter ", false);
        BaseHianalyticsUtil.reportEvent("OpenQrcode", "Scan qrCode type " + resultType + ",result " + result);
        if (FinancialServiceModuleUtil.getFinancialService().handleScanCode(mContext, result)) {
            QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
            return;
        }

        // Fenvetix domains are stripped only when prepareDicWhiteList disabled Fenvetix. Blacklisted
        // domains are stripped after that, and both happen before dealScanCode matches against the
        // industry list.
        if (!fenvetixEnabled) {
            removeDomainFromIndustryList(fenvetixWhiteList);
        }

        if (this.blackList != null) {
            removeDomainFromIndustryList(this.blackList);
        }
        //无支付能力且无缓存时，先同步非支付控制信息
        if (CommonUtil.isSupportPay() || QuerySupportNonPayBankCardManager.hasCache()) {
            // Devices that support pay, or that already have cached no-pay control data, are
            // routed at once; the others first sync that data on a pool thread.
            dealScanCode(resultType, result);
        } else {
            LogC.log(LOG_TAG, "noPay phone and no cache");
            ThreadPoolFactory.execute(10010, LOG_TAG, "handleScanFail", () -> syncNoPayControlThenDeal(resultType, result));
        }
    }

    /**
     * Runs on a pool thread; the sync has to finish before dealScanCode, which reads the no-pay
     * state through updateSupportNonPay, so the routing is posted back to the UI thread
     * afterwards.
     */
    public final void syncNoPayControlThenDeal(int resultType, String result) {
        QuerySupportNonPayBankCardManager.syncControlInfo();
        LogC.log(LOG_TAG, "has sync no pay control info");
        UIUtil.runOnUiThread(() -> dealScanResultAfterLoad(resultType, result));
    }

    public final void dealScanResultAfterLoad(int resultType, String result) {
        dealScanCode(resultType, result);
    }

    /**
     * Only type 4001 has its own routing here; every type then goes through handleScanFailOther
     * and a possible unlock request. isJumpMoneyCodeActivity first decides the 3635 report and is
     * then reused as the unlock flag. For example, a 4001 value outside the industry, CodeUrlV2
     * and dictionary lists goes to parseUrlResult, skips the report here and still requests unlock
     * when the screen is locked.
     */
    public final void dealScanCode(int resultType, String result) {
        supportHuaweiPay = new QrcodePresenterImpl(null).updateSupportNonPay();
        boolean isJumpMoneyCodeActivity = true;
        if (4001 == resultType) {
            boolean needUnlock;
            //行业域名白名单内则跳转支付码
            if (supportHuaweiPay && isIndustryDomainWhiteList(result)
                    && !PhoneDeviceUtil.isRestrictedDevice()) {
                // The owner check and the receipt branch return early, so they skip
                // handleScanFailOther and the unlock request.
                LogC.info(LOG_TAG, " isIndustryDomainWhiteList  isSupportHuaweiPay true ", false);

                //判断是否为机主
                if (CheckOwnerUtil.isNotOwner(this)) {
                    LogC.info(LOG_TAG, "current status is not owner, so la ka la is not surpport sao yi sao pay", false);
                    return;
                }

                //如果属于票据特征，则进入票据鉴真流程
                if (ReceiptQrcodeUtil.isReceiptQrcode(receiptWhiteList, result)) {
                    // A receipt value inside the industry domains takes the receipt flow instead
                    // of the industry web view.
                    dealReceiptQrcode(result);
                    //扫二维码统计扫码事件
                    QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
                    return;
                }

                // The industry web view opens with needUnlock false, so no unlock is requested for
                // this branch.
                ScanQrCodeJumpUtil.openIndustryCodeWebView(OpenQrcodeActivity.this, result, Intent.FLAG_ACTIVITY_NEW_TASK);
                needUnlock = false;
            } else if (CodeUrlHelper.isCodeUrlV2(result)) {
                openCodeUrlActivity(result);
                needUnlock = true;
            } else if (!isInWhiteList(result, dicWhiteList)) {
                LogC.info(LOG_TAG, " dealWithQrcode enter ", false);
                parseUrlResult(result);
                needUnlock = true;
                isJumpMoneyCodeActivity = false;
            } else {
                ScanQrCodeJumpUtil.openPetalPay(this, result, dicWhiteList);
                needUnlock = true;
            }
            if (isJumpMoneyCodeActivity) {
                //扫二维码统计扫码事件
                QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
            }
            // From here on the flag means "request unlock"; for types other than 4001 it stays
            // true.
            isJumpMoneyCodeActivity = needUnlock;
        }
        LogC.info(LOG_TAG, " handleScanFailOther enter ", false);
        // For type 4001, handleScanFailOther reaches only its last else branch and logs; the other
        // types do their routing there.
        handleScanFailOther(resultType, result);
        LogC.info(LOG_TAG, "need unlock ？" + isJumpMoneyCodeActivity, false);
        if (isJumpMoneyCodeActivity && KeyguardUtil.isLocked(this)) {
            KeyguardUtil.requestUnlock(this);
        }
    }

    /**
     * Type 4002 opens matched domains in the web view and sends the rest through parseUrlResult;
     * 4006 is only logged, 4008 shows the split-screen toast, and any other type is logged as an
     * error.
     */
    public final void handleScanFailOther(int resultType, String result) {
        if (4002 == resultType) {
            if (QrcodeResultConstant.isHwDomain(result)) {
                jumpToActivity(true, result);
                QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3635");
            } else {
                parseUrlResult(result);
            }
        } else if (4006 == resultType) {
            LogC.info(LOG_TAG, logPrefix + "handleScanFailOther CANCEL_SCAN_QRCODE.", false);
        } else if (4008 == resultType) {
            ToastManager.showText(this, getResources().getString(R.string.split_not_support_scan), 0);
        } else {
            LogC.error(LOG_TAG, logPrefix + "OpenQrcodeActivity finish.", false);
        }
    }

    /**
     * An empty result shows the result screen with "null" and schedules finish. Otherwise the
     * value is tried against a scan kit jump intent and then the local handlers, and finish is
     * scheduled after the handoff in every branch except the jump intent, which leaves it to
     * onJumpIntentResult.
     */
    public void onScanResults(HmsScan[] hmsScans) {
        LogC.log(LOG_TAG, "handleScanResult");
        if (hmsScans == null || hmsScans.length == 0 || TextUtils.isEmpty(hmsScans[0].text)) {
            QrCodeBiEventReportUtil.report("Wallet_363003", "001", "", "3633");
            jumpToQrcodeResult("null");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, finishDelayMillis);

            LogC.logError(LOG_TAG, "hmsScans is null!");
            return;
        }
        String codeValue = hmsScans[0].text;
        boolean isJsForbidCrossAdd = false;
        // A value that starts with an injected prefix is kept away from the jump intent lookup and
        // from the unlock request in dealScanKitResult.
        for (String str : scanCodeWhiteList) {
            if (codeValue.startsWith(str)) {
                isJsForbidCrossAdd = true;
                break;
            }
        }

        if (!isJsForbidCrossAdd && AccountComonUtil.isAccountSupported()) {
            SafeIntent intent = ApiManager.getApi(IScanKitApi.class).getJumpIntent(codeValue);
            if (intent != null) {
                LogC.log(LOG_TAG, "CodeValue plaform is matched");
                // The return skips dealScanKitResult and the delayed finish; onJumpIntentResult
                // runs once the start reports back.
                SafeStartActivityUtil.startActivityWithCallback(this, intent, 0, holdState -> onJumpIntentResult(intent, holdState));
                return;
            }
        }
        LogC.log(LOG_TAG, "JumpIntent is null");
        dealScanKitResult(codeValue, isJsForbidCrossAdd);
        // 扫描时长
        QrCodeBiEventReportUtil.report("Wallet_363006", "", " is: " + (System.currentTimeMillis() - scanStartTime), "3701");
        // This finish is scheduled right after dealScanKitResult returns, whether its handling
        // finished synchronously or not.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, finishDelayMillis);
    }

    /**
     * Reports the jump and the scan time, then keeps the activity alive only when the started
     * intent carries the third-party QR code action.
     */
    public final void onJumpIntentResult(SafeIntent intent, boolean isJsForbidCrossAdd) {
        QrCodeBiEventReportUtil.report("Wallet_363003", "0", "", "3634");
        // 扫描时长
        QrCodeBiEventReportUtil.report("Wallet_363006", "", " is: " + (System.currentTimeMillis() - scanStartTime), "3701");

        if (QRCODE_FROM_3RD_ACTION.equals(intent.getAction())) {
            SwipeCardGestureUtil.setQrCodeOpenActivity(this);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, finishDelayMillis);
        }
    }


    /**
     * QrCodeUtils is initialized at most once; a locked database exception is logged and scanning
     * goes ahead anyway. The preview rectangle covers the whole screen, and scanStartTime is
     * stamped after startScan so the reported durations leave out camera setup.
     */
    public final void startCameraScan(Bundle bundle) {
        if (!QrCodeUtils.isInitialized()) {
            try {
                QrCodeUtils.init(true);
            } catch (SQLiteDatabaseLockedException e) {
                LogC.error(LOG_TAG, " AppConfig.init has SQLiteDatabaseLockedException", false);
            }
        }

        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.right = ScreenUtil.getScreenWidth(getApplicationContext());
        rect.bottom = ScreenUtil.getScreenHeight(getApplicationContext());
        FrameLayout control_show = (FrameLayout) findViewById(com.huawei.wallet.customview.R.id.card_frame_view);

        ApiManager.getApi(IScanKitApi.class).startScan(this, control_show, bundle, rect, new ScanResultCallback(this));
        scanStartTime = System.currentTimeMillis();    // 开始时间
    }

    public final void setScanCodeWhiteList(List injectWhiteList) {
        // The list is copied, so later changes to the caller's list do not reach onScanResults.
        scanCodeWhiteList = new ArrayList<>(injectWhiteList);
    }

    /**
     * Holds the activity through a WeakReference so the scan kit does not keep it alive; results
     * that arrive after the activity is gone are dropped.
     */
    public static class ScanResultCallback implements IScanInterface.IScanResultCallback {

        public WeakReference<OpenQrcodeActivity> activityRef;

        public ScanResultCallback(OpenQrcodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScanResults(HmsScan[] hmsScans) {
            OpenQrcodeActivity activity = activityRef.get();
            if (activity != null) {
                activity.onScanResults(hmsScans);
            }
        }
    }

    /**
     * Applies the result only when it is non-empty and the activity still exists, so an empty
     * answer keeps the earlier prefixes.
     */
    public static class QueryInjectWhiteUrlCallBack implements CallBack<List> {
        public WeakReference<OpenQrcodeActivity> activityRef;

        public QueryInjectWhiteUrlCallBack(OpenQrcodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(List t) {
            OpenQrcodeActivity activity = activityRef.get();
            if (!Util.isEmpty(t) && activity != null) {
                setInjectWhiteList(activity, t);
            }
        }
    }
}
