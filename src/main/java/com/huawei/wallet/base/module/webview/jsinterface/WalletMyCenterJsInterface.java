/*
 * Bridges a web page's JavaScript to the wallet app: it opens third-party apps, reports account,
 * device, theme, network and status-bar data, and shows toasts and share dialogs. It also closes
 * the page, starts the FAQ SDK, and fetches the coin balance. Almost every bridge method first
 * passes the current page URL through normalizeUrl and checks it against a whitelist predicate. On
 * refusal it returns -1, null, false or nothing. startTask is the exception: it reaches the check
 * only through startApp. The balance is pushed back asynchronously. getHCoinCounts starts a wallet
 * query, QueryHCoinHandler receives the message, and showHCoinCounts evaluates onHCoinCallback in
 * the WebView. initFaqSdk and jumpFaq share the isInitFaqSdkSuccess flag and the FAQ builder.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.huawei.pay.logic.account.WalletMyCenterAccessTokenManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.inter.IShareInterface;
import com.huawei.wallet.base.module.webview.jsinterface.bean.AppInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.DeviceInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.JsJson;
import com.huawei.wallet.base.module.webview.jsinterface.bean.MyCenterJsResultInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.NetState;
import com.huawei.wallet.base.module.webview.jsinterface.bean.ShareInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.TaskInfo;
import com.huawei.wallet.base.module.webview.util.KeyBoardShowManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.utils.WalletMyCenterIntentHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * url Js接口类
 *
 */
public class WalletMyCenterJsInterface extends BaseJSInterface {
    /**
     * 默认类型
     */
    public static final int DEFAULT_INTENT_TYPE = 4;

    public static final String LOG_TAG;

    /**
     * Message code that the handler reacts to. MSG_QUERY_HCOIN_RESULT is also passed to
     * queryWalletInfo, but handleMessage acts only on this value.
     */
    public static final int MSG_QUERY_HCOIN = 100;

    public static final int MSG_QUERY_HCOIN_RESULT = 101;

    public static final String PAYMENT_RESULT_PATH = "/member-mall/paymentResult";
    public static final String ORDER_DETAIL_PATH = "/member-mall/orderDetail";
    /**
     * Both patterns end in "/\d*", so they match the path plus a slash and zero or more digits.
     * The slash is required; a bare path without one is never rewritten.
     */
    public static final Pattern PAYMENT_RESULT_PATTERN;
    public static final Pattern ORDER_DETAIL_PATTERN;

    static {
        LOG_TAG = "WalletMyCenterJsInterface";
        PAYMENT_RESULT_PATTERN = Pattern.compile("/member-mall/paymentResult/\\d*");
        ORDER_DETAIL_PATTERN = Pattern.compile("/member-mall/orderDetail/\\d*");
    }

    /**
     * JS接口调用网络请求的handler
     *
     */
    public static class QueryHCoinHandler extends Handler {
        /**
         * Held weakly so a pending wallet-query message does not keep the page alive. If either
         * referent has been collected, the message is only logged.
         */
        public final WeakReference<Activity> activityRef;
        public final WeakReference<WebView> webViewRef;

        public QueryHCoinHandler(Activity activity, WebView webView) {
            super();
            activityRef = new WeakReference<>(activity);
            webViewRef = new WeakReference<>(webView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity activity = activityRef.get();
            WebView webView = webViewRef.get();
            if (null != activity && null != webView) {
                // 打印结果标识
                LogC.infoWithFlag(LOG_TAG, "handleMessage msg.what: " + msg.what, false);
                // 查询花豆
                if (msg.what == MSG_QUERY_HCOIN) {
                    // Reads the cached balance and pushes it to the page; the query result itself
                    // is not read from msg.
                    showHCoinCounts(activity, webView);
                }
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "handleMessage activity == null || webView == null", false);
            }
        }
    }

    public String id;

    public KeyBoardShowManager keyBoardShowManager = null;

    public QueryHCoinHandler queryHCoinHandler;

    public FaqStart.Builder faqStartBuilder;

    public IShareInterface shareInterface;

    public boolean isInitFaqSdkSuccess = false;

    /**
     * 构造函数
     *
     * @param activity 当前页面
     * @param webView 当前activity的WebView
     */
    public WalletMyCenterJsInterface(Activity activity, WebView webView, IShareInterface shareInterface) {
        super(activity, webView);
        this.shareInterface = shareInterface;
        // Handler创建
        queryHCoinHandler = new QueryHCoinHandler(activity, webView);
        // One builder is shared by jumpFaq and initFaqSdk. Both set the type code on it, and each
        // FAQ launch builds a fresh FaqStart from it.
        faqStartBuilder=new FaqStart.Builder(activity);
    }

    /**
     * 花豆Callback
     *
     * @param activity
     * @param webView
     */
    public static void showHCoinCounts(final Activity activity, final WebView webView) {
        // Gets the balance from WalletInfoManager's stored value rather than from a network call.
        // It formats the balance with MoneyUtils.formatFenAsAmount and wraps it as a JavaScript
        // call to onHCoinCallback. It then evaluates the call on the UI thread, where
        // WebView.evaluateJavascript must run.
        LogC.infoWithFlag(LOG_TAG, "showHCoinCounts", false);
        // 获取当前花豆值
        final long currentHdou = WalletInfoManager.getInstance()
                .getBalanceFromSp(activity);

        // Locale.ENGLISH keeps String.format from localising the template. The formatted amount is
        // placed inside single quotes, so the page receives a string argument.
        final String jsMethod = String.format(Locale.ENGLISH, "javascript:" + "onHCoinCallback('%s')",
                MoneyUtils.formatFenAsAmount(currentHdou));
        LogC.debugWithFlag(LOG_TAG, "showHCoinCounts jsMethod: " + jsMethod, false);

        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(jsMethod, null);
            }
        });
    }

    // startApp(appInfo, intentType)版本的重载方法
    @JavascriptInterface
    public int startApp(String appInfoString) {
        // Uses DEFAULT_INTENT_TYPE (4) when the page passes no intent type.
        return startApp(appInfoString, DEFAULT_INTENT_TYPE);
    }

    /**
     * 跳转第三方APP
     *
     * @param appInfoString appInfoString
     * @param intentType intentType
     * @return 返回值: 表示结果状态, -1:表示非法调用
     */
    @JavascriptInterface
    public int startApp(String appInfoString, int intentType) {
        // The raw app-info JSON is logged only in debug builds; release logs drop the argument
        // values.
        if (LogUtil.isDebugBuild()) {
            LogC.infoWithFlag(LOG_TAG, "startApp appInfo: " + appInfoString + ", intentType: " + intentType, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "startApp appInfo: , intentType: ", false);
        }

        // The URL is normalized first so that payment-result and order-detail pages with numeric
        // ids match their whitelist entries.
        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasInstalledAppInfoAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "startApp canGetInstalledAppInfo: invalid access, plean add this url to js access whitelist", false);
            // -1 tells the page the call was refused; the JSON is never parsed in that case.
            return -1;
        }

        // appInfo解析
        AppInfo appInfo = StringUtil.fromJson(appInfoString, AppInfo.class);
        // The helper's return code is handed back to the page unchanged.
        int returnCode = WalletMyCenterIntentHelper.jumpThirdApp(getAttachedActivity(),
                appInfo, intentType, true);
        LogC.infoWithFlag(LOG_TAG, "startApp returnCode: " + returnCode, false);
        return returnCode;
    }

    @Override
    public String getJSInterfaceName() {
        return "MyCenterJs";
    }

    public String getCourseName() {
        return "MyCenterCourse";
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        // The id is copied into every later getPublicParams result; an empty value is only logged
        // there.
        this.id = id;
    }

    @JavascriptInterface
    public void finishActivity() {
        LogC.infoWithFlag(LOG_TAG, "finishActivity", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "finishActivity: invalid access, plean add this url to js access whitelist", false);
            return;
        }
        Activity activity = getAttachedActivity();
        // The page may have been detached from its activity; in that case the call does nothing.
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    @JavascriptInterface
    public void changeStatusbar(final boolean isLightMode) {
        LogC.infoWithFlag(LOG_TAG, "changeStatusbar isLight: " + isLightMode, false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "changeStatusbar: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        // Bridge calls arrive on a WebView background thread, so the system-bar change is posted
        // to the UI thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalletWebViewActivity.applySystemBarStyle(getAttachedActivity(), isLightMode);
            }
        });
    }

    @JavascriptInterface
    public void getHCoinCounts() {
        LogC.infoWithFlag(LOG_TAG, "getHCoinCounts", false);

        String url = normalizeUrl(this.getUrl());

        // This uses the public-params whitelist, not the MyCenter one used by most other methods.
        if (!JSWhiteListUtil.hasPublicParamsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getHCoinCounts: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        // userId stays empty unless the user is logged in and account info exists. An empty userId
        // ends the call before any query, so the page then gets no onHCoinCallback at all.
        String userId = "";
        if (AccountManager.getInstance().isAccountLogin(getAttachedActivity())) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo != null) {
                userId = accountInfo.getUserId();
            }
        }

        if (StringUtil.isEmpty(userId)) {
            LogC.infoWithFlag(LOG_TAG, "getHCoinCounts userId is empty", false);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, "getHCoinCounts start to getMyBalance", false);

        // Query flags are built by OR: the value 2 is always set, and then whatever bits
        // buildQueryFlags returns for the phone-binding state are added.
        int balanceQueryFlags = 0;
        balanceQueryFlags |= 2;
        boolean isPhoneBound = WalletInfoManager.isPhoneBound(userId);

        balanceQueryFlags |= WalletInfoManager.buildQueryFlags(true, !isPhoneBound);

        // This is asynchronous. When the wallet layer sends MSG_QUERY_HCOIN to queryHCoinHandler,
        // showHCoinCounts pushes the balance to the page.
        WalletInfoManager.getInstance().queryWalletInfo(userId, balanceQueryFlags, queryHCoinHandler, MSG_QUERY_HCOIN,
            MSG_QUERY_HCOIN_RESULT);
    }

    @JavascriptInterface
    public boolean getKidsMode() {
        LogC.infoWithFlag(LOG_TAG, "getKidsMode", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasPublicParamsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getKidsMode: invalid access, plean add this url to js access whitelist", false);
            // A refused call also returns false, so the page cannot tell refusal from "not in kids
            // mode".
            return false;
        }

        boolean isKidsMode = AccountComonUtil.isKidsMode();

        LogC.infoWithFlag(LOG_TAG, "getKidsMode isKidsMode: " + isKidsMode, false);

        return isKidsMode;
    }

    @JavascriptInterface
    public String getPublicParams() {
        LogC.infoWithFlag(LOG_TAG, "getPublicParams", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasPublicParamsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getPublicParams: invalid access, plean add this url to js access whitelist", false);
            return null;
        }

        // The result has three account cases. Logged in with account info: the account's uid and
        // countries are used. Logged in but with null info: the uid is empty, the countries come
        // from LicenseCommonUtil, and guest mode is false. Not logged in: the same fallback values
        // are used, but guest mode is true.
        JsJson jsJson = new JsJson();
        // access token
        jsJson.setAccessToken(
            WalletMyCenterAccessTokenManager.getManagerInstance().getAccessToken2(getAttachedActivity(), false));

        if (AccountManager.getInstance().isAccountLogin(getAttachedActivity())) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo != null) {
                jsJson.setUid(accountInfo.getUserId());
                jsJson.setHomeCountry(accountInfo.getServiceCountryCode());
                jsJson.setRegistryCountry(accountInfo.getCountryCode());
                jsJson.setRegCountry(accountInfo.getCountryCode());
            } else {
                jsJson.setUid("");
                jsJson.setHomeCountry(LicenseCommonUtil.getCountryCodeUpper());
                jsJson.setRegistryCountry(LicenseCommonUtil.getCountryCodeUpper());
                jsJson.setRegCountry(LicenseCommonUtil.getCountryCodeUpper());
            }
            jsJson.setGuestMode(false);
        } else {
            jsJson.setUid("");
            jsJson.setHomeCountry(LicenseCommonUtil.getCountryCodeUpper());
            jsJson.setRegistryCountry(LicenseCommonUtil.getCountryCodeUpper());
            jsJson.setRegCountry(LicenseCommonUtil.getCountryCodeUpper());
            jsJson.setGuestMode(true);
        }
        // The grade level is always 0; no account data is consulted.
        jsJson.setGradeLevel(0);
        // 生成会话ID
        jsJson.setTransactionID(Generator.generateTimestampId());
        // 设备信息
        jsJson.setDeviceInfo(DeviceInfo.createDeviceInfoForJs(getAttachedActivity()));
        // 设置语言环境
        jsJson.setLang(getLanguage());
        // 设置包名
        jsJson.setPkgName(getAttachedActivity().getPackageName());
        //渠道号: 70000000
        jsJson.setChannelId("70000000");
        // 版本号，字符串00001
        jsJson.setVersion("00001");
        // A missing id is only logged, and the call still succeeds. Gson by default omits null
        // fields, so a null id is absent from the JSON rather than written as null.
        if (TextUtils.isEmpty(id)) {
            LogC.infoWithFlag(LOG_TAG, "getPublicParams mId is null", false);
        }
        jsJson.setId(id);
        // 应用ID
        jsJson.setAppID(
            WalletSystemProperties.getInstance().getProperty("APPID_FOR_SECURITY_ACCESSTOKEN", "YOUR_APP_ID"));

        String returnString = new Gson().toJson(jsJson);

        LogC.debugWithFlag(LOG_TAG, "getPublicParams returnString length: " + returnString.length(), false);

        // As a side effect, the first getPublicParams call creates the keyboard manager; later
        // calls leave it as is.
        initKeyBoardShowManager();

        return returnString;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        LogC.infoWithFlag(LOG_TAG, "showToast toast: " + toast, false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "showToast: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        ToastManager.showToastOnUiThread(getAttachedActivity(), toast, 1);
    }

    @JavascriptInterface
    public String getGeoLocation() {
        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getGeoLocation: invalid access, plean add this url to js access whitelist", false);
            return null;
        }
        // A fixed JSON string is returned whatever the device's real location; no location lookup
        // takes place.
        String geoJsonString = "{\"areaCodeStandard\":\"0\",\"areaID\":\"100000\",\"areaName\":\"中国内地\","
            + "\"cityCode\":\"-1\",\"default\":true,\"fromWebview\":false,\"jumpCityState\":0,\"state\":0}";
        return geoJsonString;
    }

    @JavascriptInterface
    public void jumpFaq() {
        LogC.infoWithFlag(LOG_TAG, "jumpFaq isInitFaqSdkSuccess: " + isInitFaqSdkSuccess, false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpFaq: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        // After a successful init, the FAQ is opened at once through fetchInitKey on a freshly
        // built FaqStart. Otherwise the SDK is started first, and the FAQ opens from onSdkInit.
        if (isInitFaqSdkSuccess) {
            faqStartBuilder.build().fetchInitKey();
            return;
        }
        faqStartBuilder.setTypeCode("SF-10106433");

        FAQUtil.toFaq(getAttachedActivity(), faqStartBuilder, new SdkListener() {
            @Override
            public boolean haveSdkErr(String s) {
                LogC.errorWithFlagRaw(LOG_TAG, "jumpFaq haveSdkErr: " + s, false);
                return false;
            }

            @Override
            public void onSdkErr(String errorCode, String errorMsg) {
                LogC.errorWithFlagRaw(LOG_TAG, "jumpFaq onSdkErr: " + errorCode + "|" + errorMsg, false);
            }

            @Override
            public void onSdkInit(int loginStatus, int sdkError, String errInfo) {
                LogC.infoWithFlag(LOG_TAG, "jumpFaq onSdkInit: " + loginStatus + "|" + sdkError + "|" + errInfo, false);
                // Only loginStatus 0 counts as success. Any other value leaves the flag false, so
                // the next call starts the SDK again.
                if (loginStatus == 0) {
                    // This flag is shared with initFaqSdk, so a success here also makes later
                    // initFaqSdk calls return early.
                    isInitFaqSdkSuccess = true;
                    faqStartBuilder.build().fetchInitKey();
                }
            }
        }, false);

    }

    @JavascriptInterface
    public void initFaqSdk() {
        LogC.infoWithFlag(LOG_TAG, "initFaqSdk isInitFaqSdkSuccess: " + isInitFaqSdkSuccess, false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "initFaqSdk: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        // Unlike jumpFaq, this only initialises the SDK; it never opens the FAQ, even on success.
        if (isInitFaqSdkSuccess) {
            return;
        }
        faqStartBuilder.setTypeCode("SF-10106433");

        FAQUtil.toFaq(getAttachedActivity(), faqStartBuilder, new SdkListener() {
            @Override
            public boolean haveSdkErr(String s) {
                LogC.errorWithFlagRaw(LOG_TAG, "initFaqSdk haveSdkErr: " + s, false);
                return false;
            }

            @Override
            public void onSdkErr(String errorCode, String errorMsg) {
                LogC.errorWithFlagRaw(LOG_TAG, "initFaqSdk onSdkErr: " + errorCode + "|" + errorMsg, false);
            }

            @Override
            public void onSdkInit(int loginStatus, int sdkError, String errInfo) {
                LogC.infoWithFlag(LOG_TAG, "initFaqSdk onSdkInit: " + loginStatus + "|" + sdkError + "|" + errInfo, false);
                if (loginStatus == 0) {
                    isInitFaqSdkSuccess = true;
                }
            }
        }, false);
    }

    @JavascriptInterface
    public boolean isInMultiWindowMode() {
        LogC.infoWithFlag(LOG_TAG, "isInMultiWindowMode", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "isInMultiWindowMode: invalid access, plean add this url to js access whitelist", false);
            return false;
        }

        boolean isInMultiWindowMode = UiUtil.isInMultiWindowMode(getAttachedActivity());

        LogC.infoWithFlag(LOG_TAG, "isInMultiWindowMode isInMultiWindowMode: " + isInMultiWindowMode, false);

        return isInMultiWindowMode;
    }

    @JavascriptInterface
    public String getStatusHeight() {
        LogC.infoWithFlag(LOG_TAG, "getStatusHeight", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getStatusHeight: invalid access, plean add this url to js access whitelist", false);
            return null;
        }

        // The height is read in pixels and converted to dp. The dp value goes into data as a
        // string, and both numbers are also set as separate fields.
        int heightPXInt = SystemBarUtils.getStatusBarHeight(getAttachedActivity());
        int heightDPInt = UiUtil.pxToDp(getAttachedActivity(), heightPXInt);
        MyCenterJsResultInfo statusBarInfo = new MyCenterJsResultInfo();
        statusBarInfo.setData(String.valueOf(heightDPInt));
        statusBarInfo.setError(0);
        statusBarInfo.setType("json");
        statusBarInfo.setStatusBarHeightPx(heightPXInt);
        statusBarInfo.setStatusBarHeightDp(heightDPInt);

        String statusBarInfoString = new Gson().toJson(statusBarInfo);

        LogC.infoWithFlag(LOG_TAG, "getStatusHeight statusBarInfoString: " + statusBarInfoString, false);

        return statusBarInfoString;
    }

    @JavascriptInterface
    public String getThemeName() {
        LogC.infoWithFlag(LOG_TAG, "getThemeName", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getThemeName: invalid access, plean add this url to js access whitelist", false);
            return null;
        }

        // Only two names are possible: "emui-dark" for a dark theme and the other fixed name
        // otherwise.
        String returnString = "";
        if (ThemeUtil.isDarkTheme(getAttachedActivity())) {
            returnString = "emui-dark";
        } else {
            returnString = "emui-huawei";
        }

        LogC.infoWithFlag(LOG_TAG, "getThemeName returnString: " + returnString, false);

        return returnString;
    }

    @JavascriptInterface
    public String getNetWorkState() {
        LogC.infoWithFlag(LOG_TAG, "getNetWorkState", false);

        String url = normalizeUrl(this.getUrl());

        if (!JSWhiteListUtil.hasMyCenterJsAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getNetWorkState: invalid access, plean add this url to js access whitelist", false);
            return null;
        }

        boolean availableBoolean = NetworkUtil.isConnectedAndAvailable(getAttachedActivity());
        boolean wifiEnabledBoolean = NetworkUtil.isWifiConnected(getAttachedActivity());

        NetState netState = new NetState();
        netState.setAvailable(availableBoolean);
        netState.setWifiEnabled(wifiEnabledBoolean);

        // NetState is serialized on its own and then stored as a string in data. The page must
        // therefore parse the outer JSON and then parse data again.
        String netStateString = new Gson().toJson(netState);

        MyCenterJsResultInfo netWorkStateInfo = new MyCenterJsResultInfo();
        netWorkStateInfo.setData(netStateString);
        netWorkStateInfo.setError(0);
        netWorkStateInfo.setType("json");

        String netWorkStateInfoString = new Gson().toJson(netWorkStateInfo);

        LogC.infoWithFlag(LOG_TAG, "getNetWorkState netWorkStateInfoString: " + netWorkStateInfoString, false);

        return netWorkStateInfoString;
    }

    @JavascriptInterface
    public void showShareDialog(String shareInfo) {
        if (LogUtil.isDebugBuild()) {
            LogC.infoWithFlag(LOG_TAG, "showShareDialog shareInfo: " + shareInfo, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "showShareDialog shareInfo: ", false);
        }

        String url = normalizeUrl(this.getUrl());

        // The share whitelist is applied twice: here to the calling page, and later to the URL to
        // be shared.
        if (!JSWhiteListUtil.hasShareAccess(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "showShareDialog: invalid access, plean add this url to js access whitelist", false);
            return;
        }

        if (shareInterface == null) {
            LogC.infoWithFlag(LOG_TAG, "showShareDialog shareInterface == null", false);
            return;
        }

        // shareInfo解析
        ShareInfo shareInfoObject = StringUtil.fromJson(shareInfo, ShareInfo.class);
        if (shareInfoObject == null) {
            LogC.infoWithFlag(LOG_TAG, "showShareDialog inputShareInfo == null", false);
            return;
        }

        // 获取相关参数
        String title = shareInfoObject.getTitle();
        String content = shareInfoObject.getContent();
        String iconURL = shareInfoObject.getIconURL();
        String urlWithSuffix = shareInfoObject.getUrlWithSuffix();

        // 前置查参
        if (StringUtil.isEmpty(title) || StringUtil.isEmpty(content) || StringUtil.isEmpty(iconURL) || StringUtil.isEmpty(urlWithSuffix)) {
            LogC.infoWithFlag(LOG_TAG, "showShareDialog title or content or iconURL or url is empty", false);
            return;
        }

        // Only inline base64 WebP data URIs are accepted as the icon; an http icon URL is refused.
        if (!iconURL.startsWith("data:image/webp;base64")) {
            LogC.errorWithFlagRaw(LOG_TAG, "showShareDialog iconURL is invalid", false);
            return;
        }

        if (!JSWhiteListUtil.hasShareAccess(urlWithSuffix)) {
            LogC.errorWithFlagRaw(LOG_TAG, "showShareDialog url is invalid", false);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, "showShareDialog start show", false);

        // The share interface is called in a fixed order: shareImage, then shareLink with the
        // fixed wallet logo URL in place of the page icon, then dismissShareDialog.
        shareInterface.shareImage(title, content, urlWithSuffix, iconURL);
        shareInterface.shareLink(title, content, WalletBaseCloudRes.WALLET_LOGO_LIGHT_RED_URL, urlWithSuffix);
        shareInterface.dismissShareDialog();
    }

    /**
     * 初始化键盘显示管理器
     */
    public final void initKeyBoardShowManager() {
        // Lazy and idempotent: the manager is created once, and its height callback resizes the
        // WebView bottom margin.
        if (keyBoardShowManager == null) {
            LogC.infoWithFlag(LOG_TAG, "doKeyBoardState keyBoardshowManager == null, do init", false);
            keyBoardShowManager =
                new KeyBoardShowManager(getAttachedActivity(), height -> adjustWebViewBottomMargin(height));
        } else {
            LogC.infoWithFlag(LOG_TAG, "doKeyBoardState keyBoardshowManager != null, no init", false);
        }
    }

    public final void adjustWebViewBottomMargin(int bottomMargin) {
        LogC.debugWithFlag(LOG_TAG, "doKeyBoardState height: " + bottomMargin, false);
        // The cast requires the WebView's layout params to be FrameLayout.LayoutParams; any other
        // parent layout makes it throw ClassCastException.
        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) getAttachedWebView().getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        getAttachedWebView().setLayoutParams(layoutParams);
    }

    /**
     * Builds language, optional script and country, joined by underscores. For example, zh/Hans/CN
     * gives "zh_Hans_CN" and en/US gives "en_US". An empty country still appends "_", so a French
     * locale with no country gives "fr_".
     */
    public static String getLanguage() {
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();
        sb.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getScript()))
            sb.append("_").append(locale.getScript());
        sb.append("_").append(locale.getCountry());
        return sb.toString();
    }

    /**
     * Null or empty URLs are returned unchanged. Only the first matching path is rewritten. For
     * example, "…/member-mall/orderDetail/42?x=1" becomes "…/member-mall/orderDetail?x=1".
     */
    public static String normalizeUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            if (url.contains(PAYMENT_RESULT_PATH)) {
                return PAYMENT_RESULT_PATTERN.matcher(url).replaceAll(PAYMENT_RESULT_PATH);
            } else if (url.contains(ORDER_DETAIL_PATH)) {
                return ORDER_DETAIL_PATTERN.matcher(url).replaceAll(ORDER_DETAIL_PATH);
            }
        }
        return url;
    }

    /**
     * 启动任务
     *
     * @param taskInfoString json信息
     * @param intentType intentType
     */
    @JavascriptInterface
    public void startTask(String taskInfoString, int intentType) {
        // There is no whitelist check of its own here; the check happens inside startApp.
        // startApp's return code is discarded, so the page gets no result.
        if (LogUtil.isDebugBuild()) {
            LogC.infoWithFlag(LOG_TAG, "startTask taskInfo: " + taskInfoString, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "startTask taskInfo: ", false);
        }

        // appInfo解析
        TaskInfo taskInfoObject = StringUtil.fromJson(taskInfoString, TaskInfo.class);
        if (taskInfoObject == null) {
            LogC.infoWithFlag(LOG_TAG, "startTask taskInfoObject == null", false);
            return;
        }

        AppInfo appInfoObject = taskInfoObject.getAppInfo();
        if (appInfoObject == null) {
            LogC.infoWithFlag(LOG_TAG, "startTask appInfoObject == null", false);
            return;
        }

        // The nested AppInfo is serialized back to JSON so it passes through the same
        // whitelist-checked startApp path.
        String appInfoString = new Gson().toJson(appInfoObject);
        startApp(appInfoString, intentType);
    }

}
