/*
 * Lets H5 pages in a WebView call native features through JavascriptInterface methods and passes
 * each call to one of six service objects. The services are created once in the constructor, then
 * handed the WebView and Activity by bindWebView; until that call the held WebView reference is
 * empty. Every exposed method except jumpToLoginPageFromH5 first asks isTrustedPage whether the
 * current page is a network URL on the common whitelist. If it is, the method hands the raw JSON
 * parameters to the service; otherwise that same service sends a failure reply.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiAccountSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiAuthSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiLocationSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiRouterSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiSpCacheSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardJsApiUiSvc;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * hcardJsApi for H5
 */
public class HcardInnerJsApi implements Serializable {
    public static final String TAG = "HcardInnerJsApi";

    /**
     * 白名单ID
     */
    public static final String COMMON_WHITELIST_ID = "huaweicard_common";
    private static final long serialVersionUID = -5365284575211687825L;

    /**
     * Held weakly so this object does not keep the WebView alive. It is public and replaced by
     * bindWebView, so unlike the services it is not final.
     */
    public WeakReference<WebView> webView;

    /**
     * hcard Service: account Svc
     */
    public final HcardJsApiAccountSvc accountSvc;

    /**
     * hcard Service: router Service
     */
    public final HcardJsApiRouterSvc routerSvc;

    /**
     * hcard Service: Ui Svc
     */
    public final HcardJsApiUiSvc uiSvc;

    /**
     * hcard Service: share preference
     */
    public final HcardJsApiSpCacheSvc spCacheSvc;

    /**
     * hcard Service: auth Svc
     */
    public final HcardJsApiAuthSvc authSvc;

    /**
     * hcard Service: location Svc
     */
    public final HcardJsApiLocationSvc locationSvc;

    /**
     * Starts with an empty WeakReference rather than null, so webView.get() in isTrustedPage can
     * be called before binding without failing on the reference itself.
     */
    public HcardInnerJsApi() {
        this.webView = new WeakReference<>(null);
        this.accountSvc = new HcardJsApiAccountSvc();
        this.routerSvc = new HcardJsApiRouterSvc();
        this.uiSvc = new HcardJsApiUiSvc();
        this.spCacheSvc = new HcardJsApiSpCacheSvc();
        this.authSvc = new HcardJsApiAuthSvc();
        this.locationSvc = new HcardJsApiLocationSvc();
    }

    /**
     * bind webview
     * @param webView webview
     * @param activity activity
     */
    public void bindWebView(WebView webView, Activity activity) {
        // Each service also gets the same WebView and Activity. Calling this again replaces the
        // reference here and calls bind on all six services again.
        this.webView = new WeakReference<>(webView);
        accountSvc.bind(activity, webView);
        routerSvc.bind(activity, webView);
        uiSvc.bind(activity, webView);
        spCacheSvc.bind(activity, webView);
        authSvc.bind(activity, webView);
        locationSvc.bind(activity, webView);
    }

    /**
     * Returns the fixed TAG used in this class's log calls.
     */
    public String getTag() {
        return TAG;
    }

    /**
     * is trusted webpage
     * @return result
     */
    public final boolean isTrustedPage() {
        // The URL is fetched again through JSWhiteListUtil each time the check runs; it is not
        // cached when the WebView is bound.
        String curUrl = JSWhiteListUtil.getWebViewCurrentUrl(webView.get());
        // URLUtil.isNetworkUrl is true only for http and https URLs, so a null URL, a file, data
        // or about page, and any other scheme all fall through to false.
        if (URLUtil.isNetworkUrl(curUrl)) {
            // For example, an https page passes only if JSWhiteListUtil finds its URL under the
            // huaweicard_common whitelist ID.
            return JSWhiteListUtil.isUrlInWhiteList(curUrl, COMMON_WHITELIST_ID);
        }

        LogHuaweiCard.error(TAG, "url isn't the network link...", false);

        return false;
    }

    /**
     * JavascriptInterface methods are called from JavaScript on a WebView background thread, not
     * the main thread. An untrusted page gets its failure reply from the same service that would
     * have handled the call, built from the JSON it passed.
     */
    @JavascriptInterface
    public void checkPwd(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call checkPwd...", false);

        if (isTrustedPage()) {
            authSvc.checkAuth(jsonParams);
        } else {
            authSvc.replyFailure(jsonParams);
        }
    }

    /**
     * Both the authentication step and the opening of the page are left to routerSvc, which
     * receives the JSON unchanged.
     */
    @JavascriptInterface
    public void checkPwdAndOpenWeb(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call checkPwdAndOpenWeb...", false);

        if (isTrustedPage()) {
            routerSvc.openWebPageWithAuth(jsonParams);
        } else {
            routerSvc.replyFailure(jsonParams);
        }
    }

    /**
     * Writing to the clipboard happens only for whitelisted network pages; any other page gets
     * uiSvc's failure reply.
     */
    @JavascriptInterface
    public void copyData(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call copyData...", false);

        if (isTrustedPage()) {
            uiSvc.copyDataToClipboard(jsonParams);
        } else {
            uiSvc.replyFailure(jsonParams);
        }
    }

    /**
     * The location lookup goes to locationSvc, and its failure reply answers untrusted pages.
     */
    @JavascriptInterface
    public void getCityInfo(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call getCityInfo...", false);

        if (isTrustedPage()) {
            locationSvc.queryCurLocation(jsonParams);
        } else {
            locationSvc.replyFailure(jsonParams);
        }
    }

    /**
     * Header values are fetched by accountSvc only after the whitelist check passes.
     */
    @JavascriptInterface
    public void getRequestHeader(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call getRequestHeader...", false);

        if (isTrustedPage()) {
            accountSvc.getRequestHeader(jsonParams);
        } else {
            accountSvc.replyFailure(jsonParams);
        }
    }

    /**
     * The JSON goes unchanged to uiSvc's navigation visibility method.
     */
    @JavascriptInterface
    public void isHiddenTabBar(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call isHiddenTabBar...", false);

        if (isTrustedPage()) {
            uiSvc.setWalletNavigationVisible(jsonParams);
        } else {
            uiSvc.replyFailure(jsonParams);
        }
    }

    /**
     * The first-visit lookup for the repay page goes to the shared preference cache service.
     */
    @JavascriptInterface
    public void isOnceTip(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call isOnceTip...", false);
        if (isTrustedPage()) {
            spCacheSvc.querySpIsFirstVisitRepayPage(jsonParams);
        } else {
            spCacheSvc.replyFailure(jsonParams);
        }
    }

    /**
     * Because isTrustedPage is skipped, the call reaches routerSvc for any loaded page, including
     * non-network URLs, and this class never sends a failure reply for it.
     */
    @JavascriptInterface
    public void jumpToLoginPageFromH5(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call jumpToLoginPageFromH5...", false);
        // 此接口不做白名单校验
        routerSvc.openLoginPage(jsonParams);
    }

    /**
     * A new WebView is opened through routerSvc.openActivity; an untrusted page gets routerSvc's
     * failure reply instead.
     */
    @JavascriptInterface
    public void openNewWebview(String jsonParams) {
        LogHuaweiCard.info(TAG, "begin to call openNewWebview...", false);

        if (isTrustedPage()) {
            routerSvc.openActivity(jsonParams);
        } else {
            routerSvc.replyFailure(jsonParams);
        }
    }
}
