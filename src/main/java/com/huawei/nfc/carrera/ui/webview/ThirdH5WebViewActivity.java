/*
 * Hosts a third-party H5 page in a web view for opening transit cards and recharging them, and
 * turns the page's requests and outcomes into native screens. onCreate shows a loading dialog and
 * builds the views; initData then reads the launch extras, registers two JavaScript bridges and a
 * local retry receiver, loads the URL and starts an asynchronous space check whose callback drives
 * queryCanCardOpen. Issue and recharge outcomes, from the open-service callback or a retry push,
 * all end in handleIssueResult, which maps codes to messages and opens the result page. Payment
 * requests go through startPay, and activity results are sent back to the page through
 * callbackResult2. While the card progress view is visible, shouldRefuseBack blocks leaving the
 * page.
 */
package com.huawei.nfc.carrera.ui.webview;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.webview.callback.UpdateViewCallback;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.openapi.impl.HwTransitOpenServiceJSApiImpl;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdH5WebViewActivity extends NFCBaseActivity
        implements HwTransitOpenServiceJSApiImpl.IssueCardOperationResultCallBack, UpdateViewCallback {
    public static final int defaultCode = 0;
    public static final String TAG = "ThirdH5WebViewActivity";
    /**
     * Appended to cardName to build the "rechargeName" extra for the recharge success page.
     */
    public static final String rechargeSuffix = "充值";
    public static final String openServiceJsName = "hwTransitOpenServiceJSApi";
    public static final String payServiceJsName = "hwTransitPayServiceJSApi";
    public static final String unionPayAction = "com.huawei.pay.intent.action.UNIONPAY";
    public static final String setPayPsdAction = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    /**
     * The two message codes queryWalletInfo passes to WalletInfoManager; baseHandlerMsg on the
     * static handler dispatches on them.
     */
    public static final int MSG_WALLET_INFO_SUCCESS = 3;
    public static final int MSG_WALLET_INFO_FAIL = 4;
    public static final String addBankOrBusCardClassName = "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity";
    /**
     * Request codes checked in onActivityResult to tell a return from jumpToUnionPay apart from a
     * return from the add-card page started by startPay.
     */
    public static final int REQUEST_UNIONPAY = 1011;
    public static final int REQUEST_ADD_BANK_CARD = 1012;
    public static final int OPR_TYPE_RETRY = 1;
    public static final int OPR_TYPE_OTHER = 2;
    public static final String ACTION_PUSH_THIRDRETRY = "com.huawei.wallet.ACTION_PUSH_THIRDRETRY";
    public static final String EXTRA_THIRDRETRY_RESULT_CODE = "result_push_thirdretry_resultcode";
    public static final String EXTRA_THIRDRETRY_ISSUER_ID = "result_push_thirdretry_issuerid";
    public static final String EXTRA_THIRDRETRY_OPERATE_TYPE = "result_push_thirdretry_operate_type";
    public static final int INVALID_CODE = -1;
    public static final String CHANNEL = "channel";
    public static final String ACTIVITY_CODE = "activityCode";
    public static final String REFERER_HEADER = "Referer";
    public static final String WEIXIN_SCHEME = "weixin://";
    public static final String ALIPAYS_SCHEME = "alipays://";
    public static final String PETALPAY_SCHEME = "petalpay://";
    public static final String WEBVIEW_URL_KEY = "webview_url";
    public static final String WEBVIEW_TITLE_KEY = "webview_title";
    public static final String WEBVIEW_CALL_THIRD_KEY = "webview_call_third";
    public static final String WEBVIEW_THIRD_ACTION_KEY = "webview_third_action";
    public static final String UNION_PAY_ACTIVITY_CLASS = "com.huawei.wallet.ui.balance.UnionPayActivity";
    public static final String TRAFFIC_REQUEST_ID_KEY = "traffic_card_issue_request_id";
    /**
     * Values of the "webview_third_action" extra: "3" selects the bus-card open flow and "4" the
     * recharge flow, both for analytics event ids and in handleIssueResult.
     */
    public static final String BUS_ACTION_CODE = "3";
    public static final String BANK_ACTION_CODE = "4";
    /**
     * Read from the launch intent in initData and again in handleIssueResult, then forwarded as
     * "card_request_id" to the result page; defaults to 0 when absent.
     */
    public long trafficCardRequestId;
    public String cardName;
    public String cardAid;
    /**
     * Stays 0 until handleIssueResult reads "key_enterance" from the launch intent, so
     * queryCanCardOpen sends "0" if it runs earlier.
     */
    public int enteranceKey;
    /**
     * Set by startPay so that onWalletInfoQuerySuccess, which runs later from a handler message,
     * can still pass the transaction number to jumpToUnionPay; payUrl is reloaded when the pay
     * screen reports success.
     */
    public String payTn;
    public String payUrl;
    public LocalReceiver localReceiver;
    public HwTransitOpenServiceJSApiImpl openServiceApi;
    public String issuerId;
    public int resultCode;
    public String thirdAction;
    public FrameLayout cardInstructionLayout;
    public BindBusCardProgressFragment progressFragment;
    public FragmentTransaction mFTransaction;
    public H5ContainerView webView;
    /**
     * Stays null unless the page was opened with "webview_call_third"; while null,
     * shouldOverrideUrlLoading lets the web view load links itself.
     */
    public Map<String, String> header;
    public String channel;
    public String fromView;
    public String activityCode;
    public HwProgressDialogInterface progressDialog;
    public final StaticHandler handler = new StaticHandler(this);
    /**
     * Used both as the quantity for the plural retry messages and as a format argument, so its
     * default "1" picks the singular form.
     */
    public String issueType = "1";
    /**
     * Runs once the asynchronous check started at the end of initData finishes; its flag is
     * forwarded unchanged to queryCanCardOpen.
     */
    public CheckNXPSpaceCallback nxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean z) {
            ThirdH5WebViewActivity.this.queryCanCardOpen(z);
        }
    };

    /**
     * Holds the activity only weakly, so messages still queued after the activity is gone are
     * logged and dropped rather than keeping it alive.
     */
    public static class StaticHandler extends Handler {
        public final WeakReference<ThirdH5WebViewActivity> activityRef;

        public StaticHandler(ThirdH5WebViewActivity thirdH5WebViewActivity) {
            this.activityRef = new WeakReference<>(thirdH5WebViewActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ThirdH5WebViewActivity thirdH5WebViewActivity = this.activityRef.get();
            if (thirdH5WebViewActivity == null) {
                LogC.error(TAG, "thirdH5WebViewActivity is null", false);
                return;
            }
            thirdH5WebViewActivity.baseHandlerMsg(message);
        }
    }

    /**
     * Registered through LocalBroadcastManager in initData for ACTION_PUSH_THIRDRETRY only, and
     * unregistered in onDestroy.
     */
    public class LocalReceiver extends BroadcastReceiver {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            SafeIntent safeIntent = new SafeIntent(intent);
            if (ThirdH5WebViewActivity.ACTION_PUSH_THIRDRETRY.equals(intent.getAction())) {
                // A missing result code reads as -1, the same value the check below treats as no
                // code at all.
                int intExtra = safeIntent.getIntExtra(EXTRA_THIRDRETRY_RESULT_CODE, -1);
                String stringExtra = safeIntent.getStringExtra(EXTRA_THIRDRETRY_ISSUER_ID);
                String stringExtra2 = safeIntent.getStringExtra(EXTRA_THIRDRETRY_OPERATE_TYPE);
                // A push is acted on only when it carries a result code and names the issuer this
                // page was opened for. If retryIssueCard returns true, the retry is left to the
                // open-service API and no result page is shown.
                if (intExtra != -1 && TextUtils.equals(stringExtra, ThirdH5WebViewActivity.this.issuerId) && !ThirdH5WebViewActivity.this.openServiceApi.retryIssueCard(intExtra)) {
                    ThirdH5WebViewActivity.this.handleIssueResult(stringExtra2, String.valueOf(intExtra), true);
                }
            }
        }
    }

    /**
     * Exposed to page script as "hwTransitPayServiceJSApi". Each action first checks the current
     * page URL against its own whitelist entry and silently ignores calls from pages that fail the
     * check.
     */
    public static class HwTransitPayServiceJSApiImpl {
        public ThirdH5WebViewActivity activity;

        public HwTransitPayServiceJSApiImpl(ThirdH5WebViewActivity thirdH5WebViewActivity) {
            this.activity = thirdH5WebViewActivity;
        }

        @JavascriptInterface
        public boolean isSupportHuaweiPay() {
            // Returns true unconditionally; no state is consulted.
            return true;
        }

        @JavascriptInterface
        public void loadIndependentPage(String str, String str2) {
            LogC.info(TAG, "ThirdH5WebViewActivity loadIndependentPage", false);
            if (!JSWhiteListUtil.isAllowed(JSWhiteListUtil.getWebViewUrl(this.activity.webView.getWebView()),
                    "JS_bridge_loadIndependentPage")) {
                LogC.info(TAG, "the url isn't correct...", false);
                return;
            }
            // An empty or blank URL is dropped without a log, while startPay below logs the same
            // case as an error.
            if (!StringUtil.isEmpty(str2, true)) {
                this.activity.loadIndependentPage(str, str2);
            }
        }

        @JavascriptInterface
        public void startPay(String str, String str2) {
            LogC.info(TAG, "ThirdH5WebViewActivity startPay", false);
            if (!JSWhiteListUtil.isAllowed(JSWhiteListUtil.getWebViewUrl(this.activity.webView.getWebView()),
                    "JS_bridge_startPay")) {
                LogC.info(TAG, "the url isn't correct...", false);
                return;
            }
            if (!StringUtil.isEmpty(str2, true)) {
                this.activity.startPay(str, str2);
            } else {
                LogC.error(TAG, "ThirdH5WebViewActivity startPay url is invalid", false);
            }
        }
    }

    /**
     * Reports an access scene for the current issuer with result "0"; a null or empty event id, as
     * passed for actions other than "3" and "4", reports nothing.
     */
    private void reportAccessEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            HianalyticsSceneInfo createSceneInfo = HianalyticsUtil.createSceneInfo(eventId, this.issuerId, 10);
            HianalyticsUtil.setEndTime(createSceneInfo);
            HianalyticsUtil.reportScene(createSceneInfo, "0", 0, "0", "ThirdH5WebViewActivity access", null);
        }
    }

    /**
     * Maps an issue result code string to a user message. A string that is not an integer is
     * treated as 99. The shared error util is asked first; only when it has no message are the
     * local cases used, and any code without a case, 1199 included, gets the generic issue failure
     * text.
     */
    public String getIssueErrorMessage(String str) {
        int parseInt;
        try {
            parseInt = Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            LogC.debug(TAG, "getErrorMessage,numberFormatException");
            parseInt = 99;
        }
        str = CommonErrorMessageDistinctUtil.getInstance().getOpenCardErrorMessage(this, parseInt);
        if (str != null) {
            return str;
        }
        int h;
        switch (parseInt) {
            case 10:
                return getString(com.huawei.nfc.R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            case 25:
                return getString(com.huawei.nfc.R.string.nfc_common_wifi_error_suggestion);
            case 1005:
                return getString(com.huawei.nfc.R.string.nfc_card_sold_out);
            case 1102:
                return getString(R.string.transportation_open_bus_card_repeat_order_new);
            case 1107:
                h = TransportNumberUtil.parseInt(this.issueType, 1);
                // For example, with issueType "1" the quantity is 1 and the arguments are "1", 3
                // and 5; a non-numeric issueType falls back to quantity 1 through
                // TransportNumberUtil.
                return getResources().getQuantityString(R.plurals.nfc_open_bus_immediate_retryable_new, h, new Object[]{this.issueType, Integer.valueOf(3), Integer.valueOf(5)});
            case 1108:
                h = TransportNumberUtil.parseInt(this.issueType, 1);
                return getResources().getQuantityString(R.plurals.nfc_open_bus_not_immediate_retryable_new, h, new Object[]{this.issueType, Integer.valueOf(3), Integer.valueOf(5)});
            case 1199:
                break;
            default:
                break;
        }
        return getString(com.huawei.nfc.R.string.nfc_open_bus_card_issue_card_sp_return_failed);
    }

    /**
     * True for the recharge codes 1302, 1303, 1399 and 100, which getRechargeErrorMessage maps
     * straight to the plain recharge failure text.
     */
    public final boolean isRechargeFailCode(int i) {
        if (i == 1302) {
            return true;
        }
        if (i == 1303) {
            return true;
        }
        if (i == 1399) {
            return true;
        }
        return i == 100;
    }

    /**
     * Normalizes a result code string before it is stored in resultCode: 1002 becomes -2, 1003
     * becomes 12, a non-numeric string becomes -1, and any other number is kept. handleIssueResult
     * treats -2 as not retryable on the issue path.
     */
    public final int getResultCode(String str) {
        int parseInt;
        try {
            parseInt = Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            LogC.debug(TAG, "matchResultCode,numberFormatException");
            parseInt = -1;
        }
        if (parseInt == 1002) {
            return -2;
        }
        return parseInt == 1003 ? 12 : parseInt;
    }

    private void initData() {
        // The bridges are added before load() further down, so they are already in place when the
        // page's scripts first run.
        this.openServiceApi = HwTransitOpenServiceJSApiImpl.newInstance(this, this.webView.getWebView(), this);
        this.openServiceApi.setIssueCardOperationResultCallBack(this);
        this.webView.getWebView().addJavascriptInterface(this.openServiceApi, openServiceJsName);
        this.webView.getWebView().addJavascriptInterface(new HwTransitPayServiceJSApiImpl(this), payServiceJsName);
        SafeIntent intent = new SafeIntent(getIntent());
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            LogC.e(TAG, "bundle is null.");
            // Without extras nothing else is set up, and the receiver is never registered.
            finish();
            return;
        }
        String string2 = extras.getString(WEBVIEW_URL_KEY);
        String string = extras.getString(WEBVIEW_TITLE_KEY);
        this.fromView = extras.getString("fromView");
        this.channel = extras.getString(CHANNEL);
        this.activityCode = extras.getString(ACTIVITY_CODE);
        // The title is shown before the URL check, so it is set even when the page then closes for
        // an empty URL.
        showTitleText(string);
        if (TextUtils.isEmpty(string2)) {
            finish();
            return;
        }
        // The length check makes sure index 8 exists before the slash search below.
        if (extras.getBoolean(WEBVIEW_CALL_THIRD_KEY) && string2.length() > 8) {
            this.header = new HashMap<>(1);
            // Referer is the part of the url before its path
            int pathStart = string2.indexOf("/", 8);
            this.header.put(REFERER_HEADER, pathStart < 0 ? string2 : string2.substring(0, pathStart));
        }
        this.thirdAction = extras.getString(WEBVIEW_THIRD_ACTION_KEY);
        this.trafficCardRequestId = SecureCommonUtil.getSafeLongExtra(intent, TRAFFIC_REQUEST_ID_KEY, 0L);
        this.issuerId = extras.getString("issuerId");
        // Action "3" reports the bus access event and "4" the recharge access event; any other
        // action passes null, which reportAccessEvent ignores.
        reportAccessEvent(BUS_ACTION_CODE.equals(this.thirdAction) ? "Wallet_001001"
                : BANK_ACTION_CODE.equals(this.thirdAction) ? "Wallet_002001" : null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PUSH_THIRDRETRY);
        this.localReceiver = new LocalReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.localReceiver, intentFilter);
        this.webView.setUrlWhiteListDicName("TransportCard_ThirdH5WebView");
        this.webView.setUrl(string2);
        this.webView.load();
        // The answer arrives on nxpSpaceCallback and continues in queryCanCardOpen.
        OpenCardUtil.asyncIsNeedCheckNxpSpace(this, this.nxpSpaceCallback);
    }

    private void initListener() {
        this.webView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (str == null) {
                    return false;
                }
                try {
                    if (str.startsWith(ThirdH5WebViewActivity.WEIXIN_SCHEME) || str.startsWith(ThirdH5WebViewActivity.ALIPAYS_SCHEME) || str.startsWith(ThirdH5WebViewActivity.PETALPAY_SCHEME)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                        SafeStartTransActivityUtil.startActivity(ThirdH5WebViewActivity.this, intent);
                        return true;
                    }
                } catch (RuntimeException unused) {
                    LogC.e(TAG, "occured RuntimeException,shouldOverrideUrlLoading  RuntimeException");
                    return false;
                }
                if (ThirdH5WebViewActivity.this.header == null) {
                    return false;
                }
                webView.loadUrl(str, ThirdH5WebViewActivity.this.header);
                return true;
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_third_h5_webview_layout);
        this.webView = (H5ContainerView) findViewById(R.id.h5_container_view);
        this.cardInstructionLayout = (FrameLayout) findViewById(R.id.card_instruction_FL);
    }

    public void loadIndependentPage(String str, String str2) {
        LogC.info(TAG, "ThirdH5WebViewActivity loadIndependentPage", false);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(str);
        walletWebViewIntentData.setUrl(str2);
        WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
    }

    /**
     * The failure reason is only accepted; apart from closing the progress view and logging,
     * nothing is reported to the page.
     */
    private void onWalletInfoQueryFail(String str) {
        cancelProgress();
        LogC.info(TAG, "ThirdH5WebViewActivity onWalletInfoQueryFail", false);
    }

    private void onWalletInfoQuerySuccess() {
        cancelProgress();
        LogC.info(TAG, "ThirdH5WebViewActivity onWalletInfoQuerySuccess", false);
        InitParams createForPackage = InitParams.createForPackage(getApplicationContext().getPackageName());
        String userId2 = AccountManager.getInstance().getUserId2();
        createForPackage.setUserId(userId2);
        // When jumpToGuideSetPwd returns true, the password guide takes over and the pay screen is
        // not opened from here.
        if (!SecureUtil.jumpToGuideSetPwd(this, userId2, createForPackage)) {
            jumpToUnionPay(this.payTn);
        }
    }

    /**
     * Only pages opened with a non-blank "channel" extra check whether the card can be opened; for
     * the rest, this only closes the loading dialog shown in onCreate. The check is handed the
     * channel, entrance key and space-check flag, an empty list and the issuer id, and is also
     * given the progress dialog.
     */
    public final void queryCanCardOpen(boolean z) {
        if (StringUtil.isEmpty(this.channel, true)) {
            LogC.info(TAG, "queryCanCardOpen normal open no need query ", false);
            dismissProgressDialog(this.progressDialog);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("h5Channel", this.channel);
        hashMap.put("key_enterance", String.valueOf(this.enteranceKey));
        hashMap.put("isCheckNxpSpace", String.valueOf(z));
        new BindBusCardAddClickOperator(this, this.progressDialog, hashMap).checkToOpenCard(new ArrayList<>(), null, this.issuerId);
    }

    private void queryWalletInfo(String str, int i) {
        // When no phone is bound to the account, bit 16 is added to the query flags before the
        // query runs.
        if (!WalletInfoManager.isPhoneBound(str)) {
            i |= 16;
            LogC.info(TAG, "has not SecurityPhoneInit", false);
        }
        WalletInfoManager.getInstance().queryWalletInfo(str, i, this.handler, MSG_WALLET_INFO_SUCCESS, MSG_WALLET_INFO_FAIL);
    }

    /**
     * Picks a recharge failure message in order: the fixed recharge codes, then the shared
     * open-card message, then the generic error lookup with issue type and the issuer's service
     * number, and last the plain text when retry is allowed or the customer-service text when it
     * is not.
     */
    public final String getRechargeErrorMessage(int i, boolean z) {
        if (isRechargeFailCode(i)) {
            return getString(com.huawei.nfc.R.string.nfc_recharge_fail);
        }
        String operationOpenCardErrorMessage = CommonErrorMessageDistinctUtil.getInstance().getOpenCardErrorMessage(this, i);
        if (operationOpenCardErrorMessage != null) {
            return operationOpenCardErrorMessage;
        }
        operationOpenCardErrorMessage = CommonErrorMessageDistinctUtil.getErrorMessage(this, i, false, this.issueType, BusCardUtils.getServiceNumberByCardNo(this, this.issuerId));
        if (operationOpenCardErrorMessage != null) {
            return operationOpenCardErrorMessage;
        }
        return z ? getString(com.huawei.nfc.R.string.nfc_recharge_fail) : getString(R.string.nfc_recharge_fail_customer_service_fmt_new);
    }

    /**
     * Opens the recharge success page for the given issuer and closes this page; the title is the
     * card name plus the "充值" suffix, and a cardName that is still null is concatenated as "null".
     */
    public final void showRechargeSuccess(String str) {
        LogC.debug(TAG, "Recharge Success");
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        ActivityUtil.setIntentPackage(safeIntent, getPackageName());
        safeIntent.setClassName(getPackageName(), RechargeSuccessActivity.class.getName());
        safeIntent.putExtra("issuerId", str);
        safeIntent.putExtra("rechargeName", this.cardName + rechargeSuffix);
        SafeStartTransActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    /**
     * Returns true while the card progress view is shown, so that leaving the page is refused.
     * A bus card page opened without a channel also opens the card switch page.
     */
    public final boolean shouldRefuseBack() {
        if (this.cardInstructionLayout != null && this.cardInstructionLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        // The switch page is opened only for the bus action, with a blank channel, and not when
        // fromView is "from_view_double_click_swipe". Because the result is still false, the
        // caller then leaves this page as usual.
        if (!StringUtil.isEmpty(this.thirdAction, true) && this.thirdAction.equals(BUS_ACTION_CODE)
                && StringUtil.isEmpty(this.channel, true) && !"from_view_double_click_swipe".equals(this.fromView)) {
            Intent intent = new Intent(this, BindBusCardSwitchActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("guardian_auth_status", true);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("traffic_card_issuerId", this.issuerId);
            intent.setFlags(65536);
            intent.addFlags(536870912);
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
        return false;
    }

    /**
     * Handles an issue or recharge outcome. The flag is true only for retry pushes, which first
     * close the card progress view. Card details are reloaded from the launch intent because the
     * result page needs them and a result can arrive before any other code sets them.
     */
    public final void handleIssueResult(String str, String str2, boolean z) {
        if (z) {
            removeProgressFragment();
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.resultCode = getResultCode(str2);
        this.enteranceKey = safeIntent.getIntExtra("key_enterance", 0);
        this.issuerId = safeIntent.getStringExtra("issuerId");
        this.cardName = safeIntent.getStringExtra("card_name");
        this.cardAid = safeIntent.getStringExtra("card_aid");
        this.trafficCardRequestId = safeIntent.getLongExtra(TRAFFIC_REQUEST_ID_KEY, 0L);
        // A bus success shows the success page with no reason and operation type 0, which closes
        // this page.
        if (str.equals(BUS_ACTION_CODE) && str2.equals("0")) {
            showResultPage(getString(com.huawei.nfc.R.string.nfc_bind_bus_card_success), null, 0, this.issuerId, this.enteranceKey, false, true, false);
        } else if (str.equals(BANK_ACTION_CODE) && str2.equals(String.valueOf(0))) {
            setResult(RESULT_OK);
            BusCardNotificationUtil.cancelNotification(this, this.issuerId, 1);
            showRechargeSuccess(this.issuerId);
        } else if (str.equals(BANK_ACTION_CODE) && !str2.equals(String.valueOf(0))) {
            // Retry is offered unless the normalized code is 1301, 1304 through 1308, or 14; for
            // example 1302 allows retry, while 1306 does not and is also flagged as a recharge
            // failure.
            boolean needRetry = !Arrays.asList(new Integer[]{Integer.valueOf(1301), Integer.valueOf(1304), Integer.valueOf(1305), Integer.valueOf(1307), Integer.valueOf(1306), Integer.valueOf(1308), Integer.valueOf(14)}).contains(Integer.valueOf(this.resultCode));
            int i = this.resultCode;
            z = i == 1306 || i == 1307 || i == 1308;
            showResultPage(getString(com.huawei.nfc.R.string.nfc_bus_card_recharge_fail_dialog_content), getRechargeErrorMessage(this.resultCode, needRetry), 1, this.issuerId, 0, needRetry, false, z);
        } else {
            // Any other outcome, including an unknown action or a bus failure, is shown as an
            // issue failure; retry is offered unless the code was 1002, which getResultCode turns
            // into -2.
            boolean z2 = -2 != this.resultCode;
            showResultPage(getString(R.string.transportation_add_error_title), getIssueErrorMessage(str2), 1, this.issuerId, this.enteranceKey, z2, true, false);
            LogC.e(TAG, "onIssueCardFinishCallBack, issue Traffic Card fail");
        }
    }

    public void baseHandlerMsg(Message message) {
        int i = message.what;
        if (i == MSG_WALLET_INFO_SUCCESS) {
            onWalletInfoQuerySuccess();
        } else if (i == MSG_WALLET_INFO_FAIL) {
            // A failure message without a String payload is reported as "-1".
            String str = (message.obj == null || !(message.obj instanceof String)) ? "-1" : (String) message.obj;
            onWalletInfoQueryFail(str);
        }
    }

    /**
     * Sends a result to the page's callbackResult function. The call is posted to the web view's
     * thread and built as callbackResult('type','result'); for example, type "6" with result
     * {"resultCd":"2"} gives callbackResult('6','{"resultCd":"2"}'). The script's return value is
     * ignored.
     */
    public void callbackResult2(final String result, final String type) {
        if (this.webView.getWebView() != null) {
            this.webView.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    ThirdH5WebViewActivity.this.webView.getWebView().evaluateJavascript("javascript:callbackResult('" + type + "','" + result + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String str) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing while finishing, for a null dialog or one that is not showing, so repeat calls
     * are harmless.
     */
    public void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        if (!isFinishing() && hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LogC.info(TAG, "ThirdH5WebViewActivity onActivityResult start", false);
        super.onActivityResult(i, i2, intent);
        JSONObject jSONObject;
        if (REQUEST_UNIONPAY == i) {
            LogC.info(TAG, "ThirdH5WebViewActivity onActivityResult unionPay back", false);
            // Only result code 1 from the pay screen counts as success, and then the payment URL
            // stored by startPay is reloaded. Any other code, cancellation included, sends
            // resultCd "2" with type "6" to the page.
            if (1 == i2) {
                LogC.info(TAG, "ThirdH5WebViewActivity onActivityResult unionPay success", false);
                SafeWebView webView = this.webView.getWebView();
                String str = this.payUrl;
                webView.loadUrl(str);
                // Also reports the reload to the analytics instrumentation, which does not see the
                // direct loadUrl call.
                WebViewInstrumentation.loadUrl(webView, str);
            } else {
                jSONObject = new JSONObject();
                try {
                    jSONObject.put("resultCd", String.valueOf(2));
                    callbackResult2(jSONObject.toString(), "6");
                } catch (JSONException unused) {
                    LogC.error(TAG, "ThirdH5WebViewActivity onActivityResult unionPay JSONException", false);
                }
            }
        } else if (REQUEST_ADD_BANK_CARD == i) {
            LogC.info(TAG, "ThirdH5WebViewActivity onActivityResult add bankCard back", false);
            // Whatever the add-card page returns, the page receives the same resultCd "2" with
            // type "6" as a failed payment.
            jSONObject = new JSONObject();
            try {
                jSONObject.put("resultCd", String.valueOf(2));
                callbackResult2(jSONObject.toString(), "6");
            } catch (JSONException unused2) {
                LogC.error(TAG, "ThirdH5WebViewActivity onActivityResult add bankCard JSONException", false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldRefuseBack()) {
            LogC.debug(TAG, "ThirdH5WebViewActivity onBackPressed is refused");
            return;
        }
        // The analytics cancel event is reported after the default back handling, and then the
        // page is closed.
        super.onBackPressed();
        reportUserCancel();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loading dialog is shown before the views exist; it is not cancelable and stays up
        // until queryCanCardOpen or the card-open check dismisses it.
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
        ToastManager.showToastText(this, getString(ResourceUtil.getStringId(this, "hw_life_third_party_tips")));
        // The order matters: initData needs the web view found by initView, and initListener sets
        // the listener on that same view.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
        // Stops the looper behind the open-service API's handler.
        this.openServiceApi.handler.getLooper().quitSafely();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (shouldRefuseBack()) {
            LogC.debug(TAG, "ThirdH5WebViewActivity onHomeRetrunArrowClick is refused");
            return;
        }
        reportUserCancel();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onOperationResult(String str, String str2) {
        handleIssueResult(str, str2, false);
    }

    @Override
    public void removeProgressFragment() {
        // Hiding the layout also ends the back-navigation lock in shouldRefuseBack.
        if (this.cardInstructionLayout != null) {
            if (!(this.mFTransaction == null || this.progressFragment == null)) {
                this.mFTransaction.remove(this.progressFragment);
            }
            this.cardInstructionLayout.removeAllViews();
            this.cardInstructionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a cancel scene with result "-2" and an error code made of the event id plus "002",
     * for example "Wallet_001002002" for the bus action. Other actions report nothing.
     */
    public final void reportUserCancel() {
        String str;
        if (BUS_ACTION_CODE.equals(this.thirdAction)) {
            str = "Wallet_001002";
        } else if (BANK_ACTION_CODE.equals(this.thirdAction)) {
            str = "Wallet_002002";
        } else {
            str = null;
        }
        String errorCode = str + "002";
        if (!TextUtils.isEmpty(str)) {
            HianalyticsSceneInfo createSceneInfo = HianalyticsUtil.createSceneInfo(str, this.issuerId, 10);
            HianalyticsUtil.setEndTime(createSceneInfo);
            HianalyticsUtil.reportScene(createSceneInfo, errorCode, 0, "0", "ThirdH5WebViewActivity user cancel", "-2");
        }
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Channel and activity code are added to the report only for pages opened with a channel.
        if (!TextUtils.isEmpty(this.channel)) {
            LogC.debug(TAG, "ThirdH5WebViewActivity,report H5 success!");
            map.put(CHANNEL, this.channel);
            map.put(ACTIVITY_CODE, this.activityCode);
        }
    }

    @Override
    public void showCardInstructionProgress() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
        this.cardInstructionLayout.setVisibility(View.VISIBLE);
        onHomeRetrunArrowClick();
        this.cardInstructionLayout.setFocusable(true);
        this.cardInstructionLayout.setFocusableInTouchMode(true);
        this.webView.setVisibility(View.GONE);
        this.progressFragment = new BindBusCardProgressFragment();
        this.mFTransaction = getFragmentManager().beginTransaction();
        this.mFTransaction.replace(R.id.card_instruction_FL, this.progressFragment).commit();
        this.progressFragment.resetProgress();
    }

    /**
     * Shows the dialog only if it is not already showing, so a second call leaves the first
     * message, cancel setting and listener untouched.
     */
    public final void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        if (!isFinishing() && hwProgressDialogInterface != null && !hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.setMessage(str);
            hwProgressDialogInterface.setCancelable(z);
            hwProgressDialogInterface.setOnCancelListener(onCancelListener);
            hwProgressDialogInterface.show();
        }
    }

    /**
     * Builds the result page from its arguments plus the stored request id, card name, card aid
     * and resultCode, which is sent under both result-code keys. Operation types 0 and 1 return
     * RESULT_OK and close this page; the calls in this class only use those two types.
     */
    public final void showResultPage(String str, String str2, int i, String str3, int i2, boolean z, boolean z2, boolean z3) {
        Intent intent = new Intent(this, ShowBindBusResultActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", str);
        bundle.putString("fail_reason", str2);
        bundle.putInt("opr_type", i);
        bundle.putString("issuerId", str3);
        bundle.putInt("key_enterance", i2);
        bundle.putLong("card_request_id", this.trafficCardRequestId);
        bundle.putString("card_name", this.cardName);
        bundle.putString("card_aid", this.cardAid);
        bundle.putInt("result_code", this.resultCode);
        bundle.putInt("new_result_code", this.resultCode);
        bundle.putBoolean("need_retry", z);
        bundle.putBoolean("is_recharge_fail", z3);
        bundle.putBoolean("open_card", z2);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        if (i == 0) {
            setResult(RESULT_OK);
            finish();
        }
        if (1 == i) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Chooses a payment route. With a matching card and the stored pay-password flag set, the pay
     * screen opens at once. With no matching card, the add-card page opens for a result. With a
     * card but no flag, the wallet info is queried, and the answer continues on the handler in
     * onWalletInfoQuerySuccess.
     */
    public void startPay(String str, String str2) {
        this.payTn = str;
        this.payUrl = str2;
        int countMatchingCards = Util.countMatchingCards(this);
        boolean w = NFCPreferences.getInstance(getApplicationContext()).getBoolean(setPayPsdAction, false);
        if (countMatchingCards > 0 && w) {
            LogC.info(TAG, "ThirdH5WebViewActivity jump to unionpay", false);
            jumpToUnionPay(str);
        } else if (countMatchingCards <= 0) {
            LogC.info(TAG, "ThirdH5WebViewActivity jump to add bank card", false);
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", addBankOrBusCardClassName);
            intent.putExtra("key_nfc_add_card_type", 1);
            intent.putExtra("key_enterance", 22);
            SafeStartTransActivityUtil.startActivityForResult(this, intent, REQUEST_ADD_BANK_CARD);
        } else {
            LogC.info(TAG, "ThirdH5WebViewActivity queryWalletInfo", false);
            String userId2 = AccountManager.getInstance().getUserId2();
            String userIdFromPreferences = AccountManager.getInstance().getUserIdFromPreferences(getApplicationContext());
            // The signed-in user id is preferred, with the stored one as fallback; when both are
            // missing, nothing is shown and the page gets no answer.
            if (userId2 == null && userIdFromPreferences == null) {
                LogC.error(TAG, "accountID == null && userId == null ,queryWalletInfo fail", false);
                return;
            }
            showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
            if (userId2 == null) {
                userId2 = userIdFromPreferences;
            }
            // The base query flags; queryWalletInfo may add bit 16 before sending them.
            queryWalletInfo(userId2, 17408);
        }
    }

    /**
     * Reuses a copy of the launch intent, with its extras, and retargets it to the pay activity
     * with the pay action, entrance 45 and a pay URI carrying the transaction number as its tn
     * parameter. The outcome comes back in onActivityResult under REQUEST_UNIONPAY.
     */
    public final void jumpToUnionPay(String str) {
        LogC.info(TAG, "ThirdH5WebViewActivity jump2Unionpay start", false);
        String str2 = "qr://unionpay.com/pay?tn=" + str;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        safeIntent.setClassName(this, UNION_PAY_ACTIVITY_CLASS);
        safeIntent.setAction(unionPayAction);
        safeIntent.putExtra("key_enterance", 45);
        safeIntent.setData(Uri.parse(str2));
        SafeStartTransActivityUtil.startActivityForResultWithTag(this, safeIntent, REQUEST_UNIONPAY, "ThirdH5WebViewActivity: jump2Unionpay");
    }
}
