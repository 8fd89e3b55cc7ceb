/*
 * Supports a wallet WebView screen: it builds the lists of JavaScript interface objects a page
 * gets, URL interceptors, URL rewrites and analytics reports. When an interceptor sees an
 * authorization URL, requestAuthCode hands it to getAuthCodeAsync, which runs
 * processAuthCodeResult on a pool thread. That method fetches the user auth code, appends it to
 * the decoded redirect target and posts the load of the result to the UI thread. JavaScript
 * callbacks go the same way through sendJsCallback, which posts a "javascript:" load to the view.
 * Every report builds an ordered map tagged with SCENE_ID and sends it; the class keeps no mutable
 * state of its own.
 */
package com.huawei.wallet.base.module.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.setting.jsinterface.AddPassWithDataJavaScriptInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.base.module.webview.jsinterface.AccessHelpJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.EidSignJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.GetOfferCodeJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletApplyBankCardJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WhiteCardAwardsJsInterface;
import com.huawei.wallet.base.module.webview.util.UnionPayUrlInterceptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.CommunityPushReportManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WalletWebViewActivityUtil {

    public static final String TAG = "WalletWebViewActivityUtil";

    public static final char[] SPECIAL_CHARS = {',', '.', '-', '_'};

    /**
     * Query key that appendClientVersion adds, with the app's version code as its value.
     */
    public static final String CLIENT_VERSION = "clientVersion";

    /**
     * Scene name sent as scene_id and as the report scene in every event built here;
     * reportJsCallbackResult puts its own sceneId argument under "channel" instead.
     */
    public static final String SCENE_ID = "WalletWebView_Scene";

    public static boolean isAuthorizedUrl(String url) {
        return hasUserAuthCode(url);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * notify is passed unchanged to the bank card manager's auth code lookup; the interceptors
     * below pass "" and "v1".
     */
    public static void requestAuthCode(String url, WebView webView, String notify) {
        getAuthCodeAsync(url, webView, notify);
    }

    /**
     * Returns an empty string when StringUtil reports the url empty, otherwise the full URL string
     * with the version parameter added.
     */
    public static String appendClientVersion(String url) {
        String string = "";
        if (StringUtil.isEmpty(url, true)) {
            return string;
        }
        int i = PackageUtil.getVersionCode(BaseCommonContext.getContext());
        Uri.Builder queryParameter = Uri.parse(normalizeFragmentUrl(url)).buildUpon().appendQueryParameter(CLIENT_VERSION, String.valueOf(i));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(string);
        stringBuilder.append(queryParameter);
        return stringBuilder.toString();
    }

    // Moves a query string found inside the fragment in front of the '#'.
    public static String normalizeFragmentUrl(String url) {
        String encodedFragment = Uri.parse(url).getEncodedFragment();
        // The url.contains check ensures indexOf below finds the fragment in the raw string; the
        // character just before it is taken to be the '#'.
        if (!TextUtils.isEmpty(encodedFragment) && encodedFragment.contains("?") && url.contains(encodedFragment)) {
            StringBuilder builder = new StringBuilder();
            builder.append(url.substring(0, url.indexOf(encodedFragment) - 1));
            builder.append(encodedFragment.substring(encodedFragment.indexOf("?")));
            builder.append("#");
            builder.append(encodedFragment.substring(0, encodedFragment.indexOf("?")));
            url = builder.toString();
        }
        return url;
    }

    public static List<BaseJSInterface> createAccessHelpInterfaces() {
        List<BaseJSInterface> baseJsInterfaceList = new ArrayList();
        baseJsInterfaceList.add(new AccessHelpJSInterface());
        return baseJsInterfaceList;
    }

    /**
     * The lookup and URL rewrite run on a pool thread, so this returns at once; the rewritten page
     * is loaded later on the UI thread by processAuthCodeResult.
     */
    public static void getAuthCodeAsync(final String url, final WebView webView, final String notify) {
        final String urlCpy = url;
        final WebView webViewCpy = webView;
        final String notifyCpy = notify;

        ThreadPoolFactory.executeByType(10010, TAG, "getAuthCode", new Runnable() {
            public void run() {
                processAuthCodeResult(notifyCpy, urlCpy, webViewCpy);
            }
        });
    }

    /**
     * Builds eight new interface objects per call, so no two WebViews share an instance;
     * whiteCardAwardsFlg goes only to the white card awards interface.
     */
    public static List<BaseJSInterface> createDefaultJsInterfaces(int whiteCardAwardsFlg) {
        List<BaseJSInterface> interfaces = new ArrayList();
        interfaces.add(new EidSignJavaScriptInterface());
        interfaces.add(new WhiteCardAwardsJsInterface(whiteCardAwardsFlg));
        interfaces.add(new AddPassWithDataJavaScriptInterface());
        interfaces.add(new WalletAccountInfoJsInterface(null, null));
        interfaces.add(new WalletTokenInfoJsInterface(null, null));
        interfaces.add(new WalletDeviceInfoJsInterface(null, null));
        interfaces.add(new WalletBasicJavaScriptInterface(null, null));
        interfaces.add(new WalletApplyBankCardJsInterface(null, null));
        return interfaces;
    }

    /**
     * Returns seven new interface objects whatever url is passed: the default set minus the basic
     * interface, with the white card awards flag fixed at 0.
     */
    public static List<BaseJSInterface> createJsInterfacesForUrl(String url) {
        List<BaseJSInterface> interfaces = new ArrayList();
        interfaces.add(new EidSignJavaScriptInterface());
        interfaces.add(new WhiteCardAwardsJsInterface(0));
        interfaces.add(new AddPassWithDataJavaScriptInterface());
        interfaces.add(new WalletAccountInfoJsInterface(null, null));
        interfaces.add(new WalletTokenInfoJsInterface(null, null));
        interfaces.add(new WalletDeviceInfoJsInterface(null, null));
        interfaces.add(new WalletApplyBankCardJsInterface(null, null));
        return interfaces;
    }

    public static List<BaseJSInterface> createOfferCodeInterfaces() {
        List<BaseJSInterface> interfaces = new ArrayList();
        interfaces.add(new GetOfferCodeJavaScriptInterface());
        return interfaces;
    }

    public static IUrlIntercept createAuthUrlIntercepter() {
        return new IUrlIntercept() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every authorization URL, whether a code is requested or not,
                // and false for any other URL.
                boolean intercepted = true;
                if (!UnionPayUrlInterceptUtil.isUserAuthUrl(url)) {
                    intercepted = false;
                } else if (WalletWebViewActivityUtil.isAuthorizedUrl(url)) {
                    LogC.errorWithFlagRaw(WalletWebViewActivityUtil.getTag(), "SFMiddleWebActivity getAuthCode repeat just ignore", false);
                } else {
                    LogC.infoWithFlag(WalletWebViewActivityUtil.getTag(), "SFMiddleWebActivity getAuthCode", false);
                    WalletWebViewActivityUtil.requestAuthCode(url, view, "");
                }
                return intercepted;
            }
        };
    }

    public static IUrlIntercept createUrlIntercepter(final WalletWebViewIntentData data) {
        return new IUrlIntercept() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Ends true only for an authorization URL or a confirm-order URL that was
                // reloaded; a missing parameter, a caught NullPointerException or any other URL
                // gives false.
                boolean notify = true;
                if (UnionPayUrlInterceptUtil.isUserAuthUrl(url)) {
                    if (WalletWebViewActivityUtil.isAuthorizedUrl(url)) {
                        LogC.errorWithFlagRaw(WalletWebViewActivityUtil.getTag(), "getUrlIntercepter repeat just ignore", false);
                    } else {
                        LogC.infoWithFlag(WalletWebViewActivityUtil.getTag(), "getUrlIntercepter", false);
                        WalletWebViewActivityUtil.requestAuthCode(url, view, "v1");
                    }
                } else if (UnionPayUrlInterceptUtil.isConfirmOrderUrl(url)) {
                    // The user agent swap needs the intent data and the view's settings, so any of
                    // them missing skips the reload.
                    if (data == null || view == null || view.getSettings() == null) {
                        LogC.errorWithFlagRaw(WalletWebViewActivityUtil.getTag(), "getUrlIntercepter param null", false);
                        notify = false;
                    } else {
                        LogC.infoWithFlag(WalletWebViewActivityUtil.getTag(), "getUrlIntercepter replace and load confirmOrder", false);
                        try {
                            // Swaps the data's user agent text for its replacement before the load
                            // is posted, so the reload is sent with the new user agent;
                            // String.replace throws NullPointerException if either text is null.
                            view.getSettings().setUserAgentString(view.getSettings().getUserAgentString().replace(data.getUserAgent(), data.getReplaceUa()));
                            // The load is posted to the UI thread, so it happens after this method
                            // has already returned.
                            UIUtil.runOnUiThread(new Runnable() {
                                public void run() {
                                    view.loadUrl(url);
                                    WebViewInstrumentation.loadUrl(view, url);
                                }
                            });
                        } catch (NullPointerException e) {
                            LogC.errorWithFlagRaw(WalletWebViewActivityUtil.getTag(), "getWeChatUrlIntercepter null", false);
                            notify = false;
                        }
                    }
                } else {
                    notify = false;
                }
                return notify;
            }
        };
    }

    public static boolean hasUserAuthCode(String url) {
        LogC.infoWithFlag(TAG, "isAuthorized", false);
        boolean isAuthorized = false;
        if (!TextUtils.isEmpty(url)) {
            // Only the text between the first and any second "redirectUrl=" is checked.
            String[] urlSplit = url.split("redirectUrl=");
            if (urlSplit.length > 1) {
                isAuthorized = urlSplit[1].contains("&userAuthCode=");
            }
        }
        return isAuthorized;
    }

    /**
     * A null or empty url loads nothing; this touches the WebView directly, so callers run it on
     * the UI thread, as processAuthCodeResult does.
     */
    public static void loadUrlIfNotEmpty(String url, WebView webView) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            WebViewInstrumentation.loadUrl(webView, url);
        }
    }

    /**
     * Runs off the UI thread: notify selects the auth code lookup, url must contain
     * "redirectUrl=", and webView only receives the rewritten redirect target.
     */
    public static void processAuthCodeResult(String notify, String url, WebView webView) {
        String authCode = Router.getBaseBankCardManager(BaseCommonContext.getContext()).getUserAuthCode(notify);
        String splitStr = null;
        try {
            String[] urlSplit = url.split("redirectUrl=");
            if (urlSplit.length > 1 && URLDecoder.decode(urlSplit[1], "UTF-8").indexOf(63) != -1) {
                StringBuilder builder = new StringBuilder();
                builder.append(URLDecoder.decode(urlSplit[1], "UTF-8"));
                builder.append("&userAuthCode=");
                builder.append(authCode);
                builder.append("&respCode=00");
                splitStr = builder.toString();
            } else if (urlSplit.length <= 1 || URLDecoder.decode(urlSplit[1], "UTF-8").indexOf(63) != -1) {
                LogC.errorWithFlagRaw(TAG, "sf url decode length failed", false);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(URLDecoder.decode(urlSplit[1], "UTF-8"));
                builder.append("?userAuthCode=");
                builder.append(authCode);
                builder.append("&respCode=00");
                splitStr = builder.toString();
            }
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, "sf url decode exception", false);
        }
        final String finalSplitStr = splitStr;
        final WebView webViewCpy = webView;

        // The load is posted to the UI thread because WebView calls must run there; a null result
        // makes loadUrlIfNotEmpty do nothing.
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                loadUrlIfNotEmpty(finalSplitStr, webViewCpy);
            }
        });
    }

    /**
     * A null view or empty callback name only logs; otherwise the script is built and loaded on
     * the view's own thread.
     */
    public static void sendJsCallback(final WebView webView, final String callbackName, final String url) {
        if (webView == null || TextUtils.isEmpty(callbackName)) {
            LogC.errorWithFlagRaw(TAG, "onResult webView is null or callbackName is empty", false);
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                String title = "";
                // The page title goes into the report only for SafeWebView, whose activity
                // supplies it; other views report an empty title.
                if (webView instanceof SafeWebView) {
                    title = ((SafeWebView) webView).getActivity().getTitle().toString();
                }
                LogC.info(WalletWebViewActivityUtil.getTag(), "callbackName = " + callbackName + ", title = " + title);
                WalletWebViewActivityUtil.reportJsCallbackName(callbackName, title);
                StringBuilder result = new StringBuilder();
                // The name passes through EncodeUtil, but the third argument is appended as is, so
                // callers pass ready-made call text: name "onDone" with "('ok')" runs the encoded
                // name followed by "('ok')".
                result.append("javascript:");
                result.append(EncodeUtil.l(callbackName));
                result.append(url);
                webView.loadUrl(result.toString());
                WebViewInstrumentation.loadUrl(webView, result.toString());
            }
        });
    }

    /**
     * Reports uid, local time with milliseconds, device id, scene, event and the failing url.
     */
    public static void reportPageLoadFailed(String url) {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("uid", AccountManager.getInstance().getUserId2());
        map.put("log_time", sdf.format(Long.valueOf(System.currentTimeMillis())));
        // The device id is sent only once the user agreement is accepted; otherwise deviceType is
        // an empty string.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            map.put("deviceType", PhoneDeviceUtil.getUdid(BaseCommonContext.getContext()));
        } else {
            map.put("deviceType", "");
        }
        map.put("scene_id", SCENE_ID);
        map.put("event_id", "PageLoadFailed");
        map.put("WalletWebView_url", url);
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, map);
    }

    /**
     * Same fields as the failure report, but without the url.
     */
    public static void reportPageLoadSuccess(String url) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("uid", AccountManager.getInstance().getUserId2());
        map.put("log_time", sdf.format(Long.valueOf(System.currentTimeMillis())));
        if (LicenseCommonUtil.isAcceptAgreement()) {
            map.put("deviceType", PhoneDeviceUtil.getUdid(BaseCommonContext.getContext()));
        } else {
            map.put("deviceType", "");
        }
        map.put("scene_id", SCENE_ID);
        map.put("event_id", "PageLoadSuccess");
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, map);
    }

    /**
     * Null data reports nothing; the page title from the intent data is sent instead of a url.
     */
    public static void reportPageNotLoaded(WalletWebViewIntentData data) {
        if (data == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "reportPageNotLoaded", false);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("uid", AccountManager.getInstance().getUserId2());
        map.put("log_time", sdf.format(Long.valueOf(System.currentTimeMillis())));
        map.put("deviceType", PhoneDeviceUtil.getUdid(BaseCommonContext.getContext()));
        map.put("scene_id", SCENE_ID);
        map.put("event_id", "PageNotLoaded");
        map.put("WalletWebView_Title", data.getTitle());
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, map);
    }

    public static void reportCommunityPushClick(WalletWebViewIntentData data) {
        // data must not be null; the flag is compared from the literal side, so a null flag just
        // skips the report.
        if ("come_from_community_push".equals(data.getFlagComeFrom())) {
            LogC.infoWithFlag(TAG, "community push notification : click_push", false);
            String servicecardId = data.getServicecardId();
            CommunityPushReportManager manager = new CommunityPushReportManager();
            manager.reportCommunityPush(BaseCommonContext.getContext(), "click_push", servicecardId);
        }
    }

    /**
     * Writes to the debug log and also sends the text to analytics at once, under the same
     * "WalletWebViewLog" tag.
     */
    public static void logWebViewLog(String str) {
        LogC.debugWithFlag("WalletWebViewLog", str, false);
        BaseHianalyticsUtil.reportLogImmediately("WalletWebViewLog", str);
    }

    /**
     * Same as logWebViewLog but under the JS access whitelist tag.
     */
    public static void logJsAccessWhiteList(String str) {
        LogC.debug("WalletWebViewLogForJsAccessWhiteList", str);
        BaseHianalyticsUtil.reportLogImmediately("WalletWebViewLogForJsAccessWhiteList", str);
    }

    /**
     * sendJsCallback passes the callback name as itemName and the page title as issue_name.
     */
    public static void reportJsCallbackName(String itemName, String issueName) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap();
        eventMap.put("scene_id", SCENE_ID);
        eventMap.put("event_id", "jsCallbackName");
        eventMap.put("itemName", itemName);
        eventMap.put("issue_name", issueName);
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, eventMap);
    }

    /**
     * sceneId is reported as "channel"; the result code and message are read from the bundle under
     * "hw_js_callBack_result_code" and "msg".
     */
    public static void reportJsCallbackResult(String sceneId, String eventId, Bundle hwJsCallbackBackdata) {
        SafeBundle safeBundle = new SafeBundle(hwJsCallbackBackdata);
        LinkedHashMap<String, String> eventMap = new LinkedHashMap();
        eventMap.put("scene_id", SCENE_ID);
        eventMap.put("event_id", eventId);
        eventMap.put("channel", sceneId);
        eventMap.put("event_result", safeBundle.i0("hw_js_callBack_result_code"));
        eventMap.put("event_result_des", safeBundle.i0("msg"));
        // The same map goes out twice, once as a BI event and once as an operation event.
        WalletHiAnalytics.reportBiEvent(0, SCENE_ID, eventMap);
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, eventMap);
    }

    // Other names under which callers ask for the page's JS interfaces.
    public static List<BaseJSInterface> getJsInterfaces(String url) {
        return createJsInterfacesForUrl(url);
    }

    /**
     * Each of these names returns a new seven-interface list from createJsInterfacesForUrl.
     */
    public static List<BaseJSInterface> getJsObjList(String url) {
        return createJsInterfacesForUrl(url);
    }

    public static List<BaseJSInterface> getAwardJsObj(String url) {
        return createJsInterfacesForUrl(url);
    }

    public static void reportError(String str) {
        logWebViewLog(str);
    }

    public static void w(String str) {
        logWebViewLog(str);
    }

    public static void reportAccessDenied(String str) {
        logJsAccessWhiteList(str);
    }

    public static List<BaseJSInterface> getJsInterfaceList(String url) {
        return createJsInterfacesForUrl(url);
    }

    public static List<BaseJSInterface> CreateJsInterfacesForUrl(String url) {
        return createJsInterfacesForUrl(url);
    }

    public static List<BaseJSInterface> getCommonJsInterfaces(String url) {
        return createJsInterfacesForUrl(url);
    }

    public static List<BaseJSInterface> k(String url) {
        return createJsInterfacesForUrl(url);
    }

    /**
     * awardName is passed on as the url, so the result is the same seven-interface list.
     */
    public static List<BaseJSInterface> buildJsObjList(String awardName) {
        return getAwardJsObj(awardName);
    }

    /**
     * Flag 0 gives the full eight-interface default set.
     */
    public static List<BaseJSInterface> getDefaultJsObjList() {
        return createDefaultJsInterfaces(0);
    }

    /**
     * Same interceptor as createUrlIntercepter.
     */
    public static IUrlIntercept createUrlInterceptor(WalletWebViewIntentData data) {
        return createUrlIntercepter(data);
    }

    /**
     * args is appended as is after the encoded callback name, so it must already be valid call
     * text.
     */
    public static void callJsFunction(WebView webView, String callbackName, String args) {
        sendJsCallback(webView, callbackName, args);
    }

    public static void reportPageOpen(WalletWebViewIntentData data) {
        reportPageEvent(data, "PageOpen");
    }

    public static void reportPageExit(WalletWebViewIntentData data) {
        reportPageEvent(data, "PageExit");
    }

    /**
     * Null data reports nothing; unlike the load reports, no device id is added and the url comes
     * from the intent data.
     */
    private static void reportPageEvent(WalletWebViewIntentData data, String eventId) {
        if (data == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("uid", AccountManager.getInstance().getUserId2());
        map.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
        map.put("scene_id", SCENE_ID);
        map.put("event_id", eventId);
        map.put("WalletWebView_url", data.getUrl());
        WalletHiAnalytics.reportOperationEvent(0, SCENE_ID, map);
    }
}
