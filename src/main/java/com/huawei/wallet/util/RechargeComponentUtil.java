/*
 * Launches a transit-card recharge by picking among a web page, a partner app and the in-wallet
 * recharge screen, and formats a stored card balance for display. A call to startRecharge shows a
 * loading dialog and checks the network. It then calls goToRechargeNext, which looks up the issuer
 * off the main thread and hands it to goBusCardRechargeActivity. That method branches on the
 * issuer's uiMode: "3" opens a web view, "2" opens or downloads an app, and anything else falls to
 * dealBusCardRecharge. The progressDialog field is the state shared between the call that creates
 * the dialog and the background task that dismisses it.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 交通卡触发充值的工具类
 */
public class RechargeComponentUtil {
    /**
     * Same suffix that the web-view intents append to the issuer base URL as a literal.
     */
    public static final String RECHARGE_PATH = "/recharge";

    public static final String TAG = "RechargeComponentUtil";

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object from any
     * thread.
     */
    public static volatile RechargeComponentUtil instance = null;

    /**
     * Set by startRecharge and dismissed from goToRechargeNext's pool task, so startRecharge must
     * run before goToRechargeNext on the same instance.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * 获取实例
     * @return RechargeComponentUtil
     */
    public static RechargeComponentUtil getInstance() {
        // The first null check skips locking once the instance exists, and the second, under LOCK,
        // stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RechargeComponentUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The context is cast to Activity for requestDismissKeyguard, so a non-Activity context would
     * fail the cast; a null context only logs and returns.
     */
    public static void dismissKeyguard(Context context) {
        if (context == null) {
            LogC.info(TAG, "context is null.");
            return;
        }
        KeyguardManager mKeyguardManager;
        mKeyguardManager = (KeyguardManager) context.getApplicationContext().
                getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardManager.requestDismissKeyguard((Activity)context, null);
        LogC.info(TAG, "dismissKeyguard SDK is Build.VERSION.SDK_INT.");
    }

    /**
     * Issuer "t_mjh_tianjin" runs a cached-issuer lookup that may open the recharge web page, and
     * every other issuer dismisses the keyguard and opens the in-wallet recharge screen.
     */
    public final void dealBusCardRecharge(Context context, String issuerId, String cardBalance) {
        NfcHianalyticsUtil.reportUserAction(context, "click_to_traffic_card_recharge");
        if (issuerId != null && issuerId.equals("t_mjh_tianjin")) {
            QueryCardInfoTask task = new QueryCardInfoTask((Activity)context, issuerId);
            // Only when the context is an Activity will the cast on the line above succeed; the
            // task keeps it through a weak reference.
            Future future = ThreadPoolFactory.submitByType(10010, TAG, "QueryCardInfoTask", task);
            if (future != null) {
                try {
                    // Future.get blocks the calling thread until the task has finished, so this
                    // method returns only after the web page has or has not been started; failures
                    // are only logged.
                    LogC.debug(TAG, "future" + future.get(), false);
                } catch (InterruptedException e) {
                    LogC.e(TAG, "dealBusCardRecharge InterruptedException");
                } catch (ExecutionException e) {
                    LogC.e(TAG, "dealBusCardRecharge ExecutionException");
                }
            }
        } else {
            // Runs before the activity starts so the recharge screen can appear over a locked
            // screen.
            dismissKeyguard(context);
            startRechargeActivity(context, issuerId, cardBalance);
        }
    }

    /**
     * Same behaviour as dismissKeyguard, including the Activity cast; used from QueryCardInfoTask.
     */
    public static void dismissKeyguardSafely(Context context) {
        dismissKeyguard(context);
    }

    /**
     * 获取地铁卡余额
     * @param cardListItem 交通卡
     * @param context 上下文对象
     * @return String 交通卡余额数据字符串
     */
    public String getTransportationCardBalance(CardListItem cardListItem, Context context) {
        // Starts with the placeholder "- -", which is returned when the card, its TA record or a
        // stored balance is missing.
        List<Map<String, String>> cardInfoList = null;
        String balance = "- -";
        // A null card skips the lookup, and cardInfoList stays null, so the placeholder is
        // returned.
        if (cardListItem != null && WalletCardInfoDBManager.getInstance(context) != null) {
            TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(cardListItem.getAid());
            if (tACardInfo == null) {
                LogC.info(TAG, "getTransportationCardBalance CardListItem is null");
                return balance;
            }
            // Stored card rows are keyed by the SHA-256 hex of the card number, not by the raw
            // number.
            cardInfoList = WalletCardInfoDBManager.getInstance(context).getCardInfoMapList(CommonUtil.sha256Hex(tACardInfo.getCardNumber()));
        } else {
            LogC.info(TAG, "getTransportationCardBalance CardListItem is null");
        }
        // Only the first row's "balance" value is used, and an empty or blank value keeps the
        // placeholder.
        if (cardInfoList != null && cardInfoList.size() > 0 && !StringUtil.isEmpty(cardInfoList.get(0).get("balance"), true)) {
            // The stored value goes through CommonUtil.encryptWithAegis and then
            // MoneyUtil.formatFenString before it is shown.
            String newBalance = CommonUtil.encryptWithAegis(cardInfoList.get(0).get("balance"));
            String displayBalance = MoneyUtil.formatFenString(newBalance);
            try {
                // Forces two decimals, so a formatted "12.5" becomes "12.50"; if the text is not a
                // number, the unformatted string is kept.
                DecimalFormat df = new DecimalFormat("#0.00");
                displayBalance = df.format(new BigDecimal(displayBalance));
            } catch (NumberFormatException e) {
                LogC.e(TAG, "getTransportationCardBalance NumberFormatException, get right display failed");
            }
            // An empty transformed value shows "--" (no space), unlike the "- -" placeholder used
            // when no row exists.
            if (StringUtil.isEmpty(newBalance, true)) {
                LogC.info(TAG, "getTransportationCardBalance get balance fail");
                displayBalance = "--";
            } else {
                LogC.info(TAG, "getTransportationCardBalance get balance success");
            }
            // Prefixes the issuer's currency symbol, so with a symbol "¥" and "12.50" the result
            // is "¥12.50".
            balance = com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils
                    .getCurrencyBean(context, cardListItem.getIssuerId()).getCurrencySymbol() + displayBalance;
        }
        return balance;
    }

    /**
     * Pool task for the "t_mjh_tianjin" path that opens the recharge web page only when the cached
     * issuer uses uiMode "3" and has a base URL; in every other case it only logs.
     */
    public static class QueryCardInfoTask implements WalletRunnable {
        /**
         * Weak so a queued task does not keep a finished Activity in memory.
         */
        public WeakReference<Activity> activityRef;

        public String issuerId;

        public QueryCardInfoTask(Activity activity, String id) {
            activityRef = new WeakReference<Activity>(activity);
            issuerId = id;
        }

        @Override
        public void run() {
            // The Activity may have been collected before the task runs, and then nothing is
            // started.
            Activity context = activityRef.get();
            if (context == null) {
                LogC.info(TAG, "QueryCardInfoTask activity is null");
                return;
            }
            IssuerInfoItem card = Router.getCardAndIssuerInfoCache(context).queryIssuerInfo(issuerId);
            if (card != null) {
                String baseUrl = card.getBaseUrl();
                String uiMode = card.getUiMode();
                // A missing uiMode counts as "1", which never matches "3", so no page opens.
                if (StringUtil.isEmpty(uiMode, true)) {
                    uiMode = "1";
                }
                if ("3".equals(uiMode) && !StringUtil.isEmpty(baseUrl, true)) {
                    dismissKeyguardSafely(context);
                    Intent intent = new Intent();
                    SafeIntent sIntent = new SafeIntent(intent);
                    SwipeCardProcessUtil.setTargetActivity(context, sIntent, 10);
                    // Extras match openRechargeWebView, except that issuerId comes from the task
                    // rather than from the issuer record, and the start goes through
                    // startActivityPlain with the Activity.
                    sIntent.putExtra("webview_url", baseUrl + "/recharge");
                    sIntent.putExtra("webview_call_third", true);
                    String issuerName = card.getIssuerName();
                    sIntent.putExtra("card_name", issuerName);
                    // The current time in milliseconds serves as the request id passed to the web
                    // page.
                    long traffic_card_issue_request_id = System.currentTimeMillis();
                    sIntent.putExtra("issuerId", issuerId);
                    sIntent.putExtra("webview_title", context.getResources().getString(com.huawei.wallet.swipecard.R.string.nfc_buscard_recharge_title));
                    sIntent.putExtra("card_aid", card.getAid());
                    sIntent.putExtra("traffic_card_issue_request_id", traffic_card_issue_request_id);
                    sIntent.putExtra("webview_third_action", "4");
                    SafeStartActivityUtil.startActivityPlain(context, sIntent);
                }
            }
            LogC.info(TAG, "QueryCardInfoTask run end");
        }
    }

    /**
     * Only the first AppInfo of the issuer is considered, and a null issuer item only logs and
     * returns.
     */
    public final void goBusCardRechargeActivity(IssuerInfoItem issuerInfoItem, Context applicationContext,
        final String issuerId, String cardBalance) {
        if (issuerInfoItem == null) {
            LogC.debug(TAG, "goBusCardRechargeActivity failed", false);
            return;
        }
        String uiMode = issuerInfoItem.getUiMode();
        AppInfo appInfo = null;
        List<AppInfo> list = issuerInfoItem.getAppInfos();
        if (!Util.isListEmpty(list) && list.get(0) != null) {
            appInfo = list.get(0);
        }
        // An empty uiMode is treated as "1", which routes to dealBusCardRecharge.
        if (StringUtil.isEmpty(uiMode, true)) {
            uiMode = "1";
        }
        LogC.debug(TAG, "goBusCardRechargeActivity, uiMode: " + uiMode, false);
        // Mode "3" needs a non-blank base URL, and mode "2" needs a first AppInfo with a non-blank
        // app id; if either requirement fails, the in-wallet path is used.
        if ("3".equals(uiMode) && !StringUtil.isEmpty(issuerInfoItem.getBaseUrl(), true)) {
            openRechargeWebView(issuerInfoItem, applicationContext);
        } else if ("2".equals(uiMode) && appInfo != null && !StringUtil.isEmpty(appInfo.getAppId(), true)) {
            // Final copies for capture by the anonymous runnable.
            final Context context = applicationContext;
            final AppInfo appInfo2 = appInfo;

            // The installed-package check runs on the pool thread: an installed app is launched
            // directly, otherwise the open-or-download helper is used.
            ThreadPoolFactory.executeByType(10010, TAG, "startOpenOrDownload", new WalletRunnable() {
                @Override
                public void run() {
                    if (!PackageUtil.isInstalled(context, appInfo2.getPackageName())) {
                        startOpenOrDownload(appInfo2, context);
                    } else {
                        jumpTo3rdApp(context, appInfo2.getPackageName());
                    }
                }
            });
        } else {
            // Fallback for modes other than "2" and "3" and for incomplete mode data.
            dealBusCardRecharge(applicationContext, issuerId, cardBalance);
        }
    }

    /**
     * Static accessor so the anonymous runnables read the current dialog field of the outer
     * instance.
     */
    public static HwProgressDialogInterface getProgressDialog(RechargeComponentUtil util) {
        return util.progressDialog;
    }

    /**
     * The issuer lookup runs on the pool thread, and the dialog is dismissed whether the lookup
     * succeeds or not.
     */
    public final void goToRechargeNext(final Context applicationContext, final CardListItem cardListItem, final String cardBalance) {
        ThreadPoolFactory.executeByType(10010, TAG, "goToRechargeNext", new WalletRunnable() {
            @Override
            public void run() {
                String issuerId = cardListItem.getIssuerId();
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(applicationContext)
                        .queryIssuerInfo(issuerId);
                if (issuerInfoItem == null) {
                    LogC.debug(TAG, "goToRechargeNext getCardAndIssuerInfo failed", false);
                    // A missing issuer ends the flow after closing the loading dialog, with
                    // nothing started.
                    if (getProgressDialog(RechargeComponentUtil.this).isShowing()) {
                        getProgressDialog(RechargeComponentUtil.this).dismiss();
                    }
                    return;
                }
                // Routing happens before the analytics report and before the dialog is dismissed.
                goBusCardRechargeActivity(issuerInfoItem, applicationContext, issuerId, cardBalance);
                NfcHianalyticsUtil.reportTrafficEventWithIssueId(applicationContext, "Transportation_Function_Recharge_TransportationCardSwipe_Recharge", issuerId);
                if (getProgressDialog(RechargeComponentUtil.this).isShowing()) {
                    getProgressDialog(RechargeComponentUtil.this).dismiss();
                }
            }
        });
    }

    /**
     * start recharge
     */
    public void startRecharge(Context applicationContext, CardListItem cardListItem, String cardBalance) {
        // Each call replaces any earlier dialog in the shared field, which goToRechargeNext later
        // dismisses.
        progressDialog = WidgetBuilder.createProgressDialog(applicationContext);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(applicationContext.getResources().getString(R.string.nfc_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Without a network the dialog is closed at once with a toast, and no lookup task is
        // queued.
        if (!Util.isNetworkAvailable(applicationContext)) {
            SecureKeyboardUtil.showToast(applicationContext, com.huawei.wallet.swipecard.R.string.no_network);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        goToRechargeNext(applicationContext, cardListItem, cardBalance);
    }

    /**
     * check if need hide recharge button
     * @return true needhide
     */
    public boolean isNeedHideRechargeBtn(Context context, CardListItem cardListItem) {
        // Returns false, so the button shows, for a null or blank issuer, a null context or an
        // issuer not found in the database.
        if (cardListItem == null || StringUtil.isEmpty(cardListItem.getIssuerId(), true)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardListItem.getIssuerId());
        if (issuerInfoItem == null) {
            return false;
        }
        // Hides the button for issuer "t_sh_01" only when HiPkgSignManager.f returns true for the
        // signature value and this package name.
        if (TextUtils.equals("t_sh_01", cardListItem.getIssuerId())
                && HiPkgSignManager.f(context, SignUtil.getNewPackageSignValue(), context.getPackageName())) {
            LogC.info(TAG, "isNeedHideRechargeBtn, sh card not display recharge button.");
            return true;
        }
        // For issuers accepted by isAe110Card, a stored "nol_card_status" other than 0 hides the
        // button; an unset value reads as 0.
        if (SwipeBaseUtil.isAe110Card(context, cardListItem.getIssuerId())) {
            if (NFCPreferences.getInstance(context).getInt("nol_card_status", 0) != 0) {
                LogC.info(TAG, "isNeedHideRechargeBtn, nol card enable.");
                return true;
            }
        }
        return false;
    }

    /*
     * 跳转到第三方app
     * @param p_context 上下文对象
     * @param p_appPkg 第三方应用包名
     */
    public final void jumpTo3rdApp(Context p_context, String p_appPkg) {
        // The Activity cast inside dismissKeyguard applies to this context too.
        dismissKeyguard(p_context);
        // getLaunchIntentForPackage gives null when the package has no launchable activity.
        SafeIntent sIntent = new SafeIntent(p_context.getPackageManager().getLaunchIntentForPackage(p_appPkg));
        // A missing target activity is only logged, so the user sees nothing happen.
        try {
            SafeStartActivityUtil.startContextActivity(p_context, sIntent);
        } catch (android.content.ActivityNotFoundException e) {
            LogC.e(TAG, "jumpTo3rdAPP ActivityNotFoundException.");
        }
    }

    /**
     * Called from the pool task when the partner app is not installed.
     */
    public final void startOpenOrDownload(AppInfo p_appInfo, Context p_context) {
        dismissKeyguard(p_context);
        // A null AppInfo becomes empty strings, which the check below rejects.
        String pkgName = p_appInfo == null ? "" : p_appInfo.getPackageName();
        String appName = p_appInfo == null ? "" : p_appInfo.getAppName();
        // Both the package name and the app name are required by the helper; if either is empty,
        // nothing opens.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appName)) {
            LogC.debug(TAG, "startOpenOrDownload appPkg is null: " + TextUtils.isEmpty(pkgName), false);
            return;
        }
        //真正的Open/Download策略实现
        AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(p_context, pkgName, appName);
        appOpenOrDownHelper.openOrDownload();
    }

    /*
     * 跳转到充值界面webview
     */
    public final void openRechargeWebView(IssuerInfoItem issuerInfoItem, Context applicationContext) {
        // Dismisses first so the web view can show over the lock screen, which needs the context
        // to be an Activity.
        dismissKeyguard(applicationContext);
        String baseUrl = issuerInfoItem.getBaseUrl();
        Intent intent = new Intent();
        SafeIntent sIntent = new SafeIntent(intent);
        SwipeCardProcessUtil.setTargetActivity(applicationContext, sIntent, 10);
        // With a base URL of "B", the page loaded is "B/recharge".
        sIntent.putExtra("webview_url", baseUrl + "/recharge");
        sIntent.putExtra("webview_call_third", true);
        String issuerName = issuerInfoItem.getIssuerName();
        sIntent.putExtra("card_name", issuerName);
        // Millisecond timestamp used as the request id passed to the web page.
        long traffic_card_issue_request_id = System.currentTimeMillis();
        sIntent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        sIntent.putExtra("webview_title", applicationContext.getResources().getString(com.huawei.wallet.swipecard.R.string.nfc_buscard_recharge_title));
        sIntent.putExtra("card_aid", issuerInfoItem.getAid());
        sIntent.putExtra("traffic_card_issue_request_id", traffic_card_issue_request_id);
        sIntent.putExtra("webview_third_action", "4");
        SafeStartActivityUtil.startContextActivity(applicationContext, sIntent);
    }

    /*
     * 运行充值的activity
     * @param p_context
     * @param p_issuerId
     * @param p_cardBalance
     */
    public final void startRechargeActivity(Context p_context, String p_issuerId, String p_cardBalance) {
        // Target code 11 selects the in-wallet recharge screen, whereas the web-view intents use
        // 10.
        Intent intent = new Intent();
        SafeIntent sIntent = new SafeIntent(intent);
        SwipeCardProcessUtil.setTargetActivity(p_context, sIntent, 11);
        sIntent.putExtra("issuerId", p_issuerId);
        // Only issuer "t_vfc_hebei" receives the passed-in balance; other issuers get no balance
        // extra.
        if ("t_vfc_hebei".equals(p_issuerId)) {
            sIntent.putExtra("card_balance", p_cardBalance);
        }
        // Flags the recharge screen that it was opened from this swipe flow.
        sIntent.putExtra("isFromSwipe", true);
        SafeStartActivityUtil.startContextActivity(p_context, sIntent);
    }
}
