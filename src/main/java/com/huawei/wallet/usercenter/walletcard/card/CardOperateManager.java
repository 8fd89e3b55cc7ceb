/*
 * Starts the card flows a user triggers: adding a card of a numeric type, and recharging a transit
 * card by one of three routes chosen from the card's ui mode. The context given at construction is
 * shared by every path; addNfcCardWithChildFlag and toTrafficCardRecharge return early when it is
 * null. toTrafficCardRecharge first stores the issuer's first AppInfo in appInfo. The background
 * branch later reads that field through openOrDownloadApp, which keeps one AppOpenOrDownHelper
 * until appInfo changes. The static wrappers are what the background runnable calls.
 */
package com.huawei.wallet.usercenter.walletcard.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nonpay.activity.NonPayEntranceActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * To define the specific operations for different card types
 *
 */
public class CardOperateManager extends WalletProcessTrace {
    /** TAG */
    public static final String TAG = "CUPCardOperator";

    /**
     * Appended to the card's H5 base URL to form the recharge page, e.g. base "x" becomes
     * "x/recharge".
     */
    public static final String RECHARGE_PATH = "/recharge";

    public Context context;

    /**
     * Set by toTrafficCardRecharge from the issuer's app list. It is left untouched when that list
     * is null or empty, so a value from an earlier card can remain.
     */
    public AppInfo appInfo;

    /**
     * Created on first use and reused while appInfo stays the same.
     */
    public AppOpenOrDownHelper appOpenHelper;

    /**
     * The appInfo the current appOpenHelper was built for. It is compared by reference, so a new
     * AppInfo object with equal contents still causes a rebuild.
     */
    private AppInfo helperAppInfo;

    /**
     * Second segment of the transaction id, set by setProcessPrefix; it stays empty until that
     * call.
     */
    public String processTag = "";

    /**
     * Constructor
     *
     * @param context Context
     */
    public CardOperateManager(Context context) {
        this.context = context;
    }

    /**
     * These static accessors are called from the anonymous runnable in toTrafficCardRecharge with
     * CardOperateManager.this.
     */
    public static Context getContext(CardOperateManager manager) {
        return manager.context;
    }

    public static void openOrDownloadAppOf(CardOperateManager manager) {
        manager.openOrDownloadApp();
    }

    public static void launchThirdAppOf(CardOperateManager manager, String pkgName) {
        manager.launchThirdApp(pkgName);
    }

    /**
     * Add card
     *
     * @param type      type
     * @param cardBiInfo CardBiInfo
     */
    public void addNfcCard(int type, CardBiInfo cardBiInfo) {
        // Same checks and intent as the child-aware variant, with the child flag fixed to false.
        addNfcCardWithChildFlag(type, cardBiInfo, false);
    }

    /**
     * Add card
     *
     * @param type         type
     * @param cardBiInfo    CardBiInfo
     * @param isChildCards boolean
     */
    public void addNfcCardWithChildFlag(int type, CardBiInfo cardBiInfo, boolean isChildCards) {
        // With no context, neither the network check, the toast nor the activity start could run,
        // so the whole request is dropped.
        if (null == context) {
            LogC.j(TAG, getSubProcessPrefix() + "context is null", false);
            return;
        }

        LogC.m(TAG, getSubProcessPrefix() + "addNfcCard ,type = " + type, false);
        // Offline requests stop here with a toast, before any service switch or intent work.
        if (!Util.isNetworkConnected(context)) {
            LogC.m(TAG, getSubProcessPrefix() + "Network is not available." + type, false);
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // Type 2 is the only type gated by isTransportCardServiceEnabled. When that check fails,
        // the disabled dialog appears only for an Activity context, but the add flow is abandoned
        // either way.
        if (type == 2) {
            if (!BasicServiceEnableControlUtil.getInstance().isTransportCardServiceEnabled()) {
                if (context instanceof Activity) {
                    BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(
                            (Activity) context, "basic_service_transportcard");
                }
                return;
            }
        }
        SafeIntent nfcIntent;
        // Type 5 goes to the non-pay add-card entrance; every other value, including unknown ones,
        // goes to the NFC entrance.
        if (5 == type) {
            nfcIntent = new SafeIntent(new Intent("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD"));
            nfcIntent.setClass(context, NonPayEntranceActivity.class);
        } else {
            nfcIntent = new SafeIntent(new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD"));
            nfcIntent.setClass(context, NFCEntranceActivity.class);
        }
        // Only types 1 and 5 carry this source extra with value "4"; for example, type 2 omits it.
        if (type == 1 ||
                type == 5) {
            nfcIntent.putExtra("sourcePetalPayOrHuaweiPay",
                    "4");
        }
        nfcIntent.putExtra("key_bi_info", cardBiInfo);
        nfcIntent.putExtra("key_nfc_add_card_type", type);
        nfcIntent.putExtra("isChild", isChildCards);
        // A non-Activity context such as an application context cannot start an activity without
        // NEW_TASK, so the flag is always added.
        nfcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, nfcIntent);
    }

    /**
     * toRecharge
     *
     * @param obj obj
     * @param playBalance card balance
     */
    public void toTrafficCardRecharge(UniCardInfo obj, String playBalance) {
        // obj must be non-null, because its issuer id is read right after the context check.
        final UniCardInfo cardInfo = obj;
        if (null == context) {
            LogC.m(TAG, "toTrafficCardRecharge, mContext == null", false);
            return;
        }
        String issuerId = cardInfo.getBankIssuerID();
        WalletCardInfoDBManager manager = WalletCardInfoDBManager.getInstance(context);
        IssuerInfoItem issuerInfo = manager.queryIssuerInfo(issuerId);
        // Without an issuer record for this issuer id, no route is taken and nothing is shown.
        if (null == issuerInfo) {
            LogC.m(TAG, "toTrafficCardRecharge, issuerInfo == null", false);
            return;
        }
        List<AppInfo> appInfoList = issuerInfo.getAppInfos();
        if (null != appInfoList && !appInfoList.isEmpty()) {
            // Only the first listed app is kept; later entries are ignored.
            appInfo = appInfoList.get(0);
        }
        String uiMode = "";
        // When StringUtil.isEmpty holds for the ui mode it becomes "1". That value matches neither
        // branch below, so it reaches the in-app recharge page.
        if (StringUtil.isEmpty(cardInfo.getUiMode(), true)) {
            uiMode = "1";
        } else {
            uiMode = cardInfo.getUiMode();
        }
        LogC.k(TAG, "MainFragment toTrafficCardRecharge, uiMode: " + uiMode);
        // Routes traced: uiMode "3" with a non-empty H5 URL opens the web view; "3" with an empty
        // URL falls to the in-app page; "2" with a package name goes to the worker; any other
        // value, such as "4", reaches the in-app page.
        if ("3".equals(uiMode) && !StringUtil.isEmpty(cardInfo.getThirdH5Url(), true)) {
            launchTrafficCardRechargeWebView(cardInfo);
        } else if ("2".equals(uiMode) &&
                !StringUtil.isEmpty(cardInfo.getAppPkgName(), true)) {
            // The runnable reads appInfo when it runs, so appInfo must be assigned above before
            // this hand-off.
            ThreadPoolFactory.executeByType(10010,
                    TAG, "toTrafficCardRecharge", new WalletRunnable() {
                        @Override
                        public void run() {
                            // When PackageUtil.o returns false for the card's package,
                            // openOrDownloadApp runs, and it works from appInfo rather than from
                            // that package name; otherwise the card's package is launched
                            // directly.
                            if (!PackageUtil.o(getContext(CardOperateManager.this),
                                    cardInfo.getAppPkgName())) {
                                openOrDownloadAppOf(CardOperateManager.this);
                            } else {
                                launchThirdAppOf(CardOperateManager.this, cardInfo.getAppPkgName());
                            }
                        }
                    });
        } else {
            NfcHianalyticsUtil.reportClickEvent(context, "click_to_traffic_card_recharge");
            Intent myIntent = new Intent();
            myIntent.setAction("com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_RECHARGE");
            // Setting the package limits the action to components of this app; the issuer id and
            // the balance string are passed through unchanged.
            myIntent.setPackage(context.getPackageName());
            myIntent.putExtra("issuerId", cardInfo.getBankIssuerID());
            myIntent.putExtra("card_balance", playBalance);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, myIntent);
        }
    }

    /**
     * Opens ThirdH5WebViewActivity on the card's H5 URL plus RECHARGE_PATH, with the recharge
     * title and the card's issuer id, name and aid. It uses context without a null check, so
     * callers need a non-null context; toTrafficCardRecharge checks this before calling.
     */
    public final void launchTrafficCardRechargeWebView(UniCardInfo card) {
        String issuerId = card.getBankIssuerID();
        String cardName = card.getName();
        String aid = card.getAid();
        String thirdH5Url = card.getThirdH5Url();
        Intent intent = new Intent(context, ThirdH5WebViewActivity.class);
        intent.putExtra("webview_url", thirdH5Url + RECHARGE_PATH);
        intent.putExtra("webview_call_third", true);
        intent.putExtra("webview_title",
                context.getResources().getString(com.huawei.wallet.walletmain.R.string.nfc_buscard_recharge_title));
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", cardName);
        intent.putExtra("card_aid", aid);
        // Wall-clock milliseconds serve as the request id, so two launches within the same
        // millisecond get the same id.
        long traficCardIssueRequestId = System.currentTimeMillis();
        intent.putExtra("traffic_card_issue_request_id", traficCardIssueRequestId);
        intent.putExtra("webview_third_action", "4");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs appInfo with both a package name and an app id; if any of them is missing, it returns
     * without doing anything. A new helper is built on first use or whenever appInfo is a
     * different object, e.g. after a second issuer's card replaces appInfo.
     */
    private void openOrDownloadApp() {
        // jump to third app by its pkgName
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())
                || TextUtils.isEmpty(appInfo.getAppId())) {
            return;
        }

        if (null == appOpenHelper || helperAppInfo != appInfo) {
            appOpenHelper = new AppOpenOrDownHelper(context,
                    appInfo.getPackageName(),
                    appInfo.getAppId());
            helperAppInfo = appInfo;
        }
        appOpenHelper.isAppInstalled();
    }

    /**
     * Starts the package's launch intent. An ActivityNotFoundException is logged and swallowed, so
     * a failed launch leaves the user on the current screen.
     */
    private void launchThirdApp(String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.j(TAG, "starting 3rdApp occurs ActivityNotFoundException.", false);
        }
    }

    /**
     * The subOperation argument is replaced, so the parent always receives TAG followed by a bar
     * as the sub-operation. processTag takes the transaction id's second segment, or an empty
     * string by default.
     */
    @Override
    public void setProcessPrefix(String transactId, String subOperation) {
        super.setProcessPrefix(transactId, TAG + "|");
        processTag = CommonUtil.getSecondSegment(transactId, "");
    }
}
