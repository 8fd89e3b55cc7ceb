/*
 * Drives navigation for the membership web page by putting links and page loads through an
 * asynchronous whitelist check. shouldOverrideUrlLoading cancels the WebView's own navigation and
 * lets the check's callback call processRedirectUrl. That method opens the URL outside the app,
 * dials a tel: link, or reloads the URL in the WebView through openUrl on the UI thread.
 * onPageStarted and onPageFinished repeat the check for each page that loads: a failure stops the
 * page and removes JavaScript interfaces, and a success starts the timer or resets progress.
 * Main-frame load errors go to the WebViewManager's error state, and SSL errors go to the SSL
 * checker.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.callback.WhiteUrlCallback;
import com.huawei.wallet.pass.membership.common.util.MembershipWhiteUrlUtils;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class WebViewMemberShipClient extends WebViewClient {

    public static final String TAG = "WebViewMemberShipClient";
    /**
     * Written by every whitelist callback in this class. Since the checks run asynchronously and
     * can overlap, it holds whichever result arrived last, which is not necessarily the result for
     * the current page.
     */
    public boolean inWhiteList;
    public WebViewManager webViewManager;

    /**
     * Initial URL of the page; onPageStarted starts the WebViewManager timer only when the started
     * URL equals this value exactly.
     */
    public String mUrl;
    /**
     * Null with the two-argument constructor. Then startDefaultBrowser returns early, openUrl
     * loads directly in the WebView, and the non-tel branch of processRedirectUrl does nothing
     * because a null context is not the activity.
     */
    public Context mContext;

    /**
     * 初始化WebViewClient
      * @param url 设置url
     * @param webViewManager 设置webView管理
     */
    public WebViewMemberShipClient(String url, WebViewManager webViewManager) {
        mUrl = url;
        this.webViewManager = webViewManager;
    }

    /**
     * 初始化WebViewClient
     * @param url 设置url
     * @param webViewManager 设置webView管理
     * @param context 设置context上下文
     */
    public WebViewMemberShipClient(String url, WebViewManager webViewManager, Context context) {
        mUrl = url;
        this.webViewManager = webViewManager;
        mContext = context;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogC.infoWithFlag(TAG, "onReceivedError : " + errorCode, false);
    }

    /**
     * onReceivedError
     *
     * @param webView                E WebView
     * @param webResourceRequest     E WebResourceRequest
     * @param webResourceError       E WebResourceError
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Only this API 23+ overload reports the error and hands main-frame errors to the error
        // state manager. The older overload only logs.
        String message = "onReceivedError errorCode : " + webResourceError.getErrorCode();
        LogC.errorWithFlagRaw(TAG, message, true);
        reportClientInfo(message);
        // Sub-resource failures, such as an image, are only logged and reported. Only a failure of
        // the main document switches the page into the error state keyed by the error code.
        if (webResourceRequest.isForMainFrame()) {
            webViewManager.notifyFinishFlag(true);
            webViewManager.getErrorStateManager().setState(webResourceError.getErrorCode());
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    /**
     * Sends the message to analytics immediately under one fixed key, prefixed with the class name
     * so the source can be identified.
     */
    public static void reportClientInfo(String clientInfo) {
        String location = "WebViewMemberShipClient : " + clientInfo;
        BaseHianalyticsUtil.reportLogImmediately("key_report_webview_membership_client_info", location);
    }

    /**
     * Loads a whitelisted URL. Outside MemberShipWebViewActivity it always loads directly. Inside
     * it, a URL that ReceiptScanManager maps to a non-empty receipt service type goes through
     * WebViewManager.loadUrlWithRedirect instead. It must run on the UI thread, which
     * processRedirectUrl arranges.
     */
    public final void openUrl(WebView view, String redirectUrl) {
        if (!(mContext instanceof MemberShipWebViewActivity)) {
            view.loadUrl(redirectUrl);
            // Records the load with the analytics web instrumentation right after the real load.
            WebViewInstrumentation.loadUrl(view, redirectUrl);
            return;
        }
        ReceiptScanManager receiptScanManager = new ReceiptScanManager((MemberShipWebViewActivity) mContext);
        if (!TextUtils.isEmpty(receiptScanManager.resolveReceiptServiceType(redirectUrl))) {
            webViewManager.loadUrlWithRedirect(redirectUrl);
        } else {
            view.loadUrl(redirectUrl);
            WebViewInstrumentation.loadUrl(view, redirectUrl);
        }
    }

    /**
     * Runs in the whitelist callback from shouldOverrideUrlLoading, so it is the only path by
     * which an intercepted link actually loads. The order matters: a whitelist failure exits
     * first, then plain http handling may rewrite the URL, then tel: links are dialled and
     * everything else is reloaded on the UI thread.
     */
    public final void processRedirectUrl(final WebView view, String url, boolean isInWhiteList) {
        LogC.infoWithFlag(TAG, "processRedirectUrl start", false);
        LogC.infoWithFlag(TAG, "pass_membership isInWhiteList = " + isInWhiteList, false);
        if (!isInWhiteList) {
            LogC.infoWithFlag(TAG, "pass_membership whitelist check failed.", false);
            // A URL that is not whitelisted goes to an outside browser and is never loaded here.
            startDefaultBrowser(url);
            return;
        } else if (URLUtil.isHttpUrl(url)) {
            LogC.infoWithFlag(TAG, "redirect url is http", false);
            if (url.contains(".baiwang.com/")) {
                LogC.infoWithFlag(TAG, " redirect url is baiwang", false);
                url = url.replace("http://", "https://");
            } else {
                // Any other plain http page still loads, but its JavaScript interfaces are removed
                // first. Both Runnables go through runOnUiThread in this order, so the removal
                // happens before openUrl loads the page.
                if (mContext instanceof MemberShipWebViewActivity) {
                    ((MemberShipWebViewActivity) mContext).runOnUiThread(new Runnable() {

                        /**
                         * 移除js接口
                         */
                        @Override
                        public void run() {
                            LogC.infoWithFlag(TAG, "mContext is MemberShipWebViewActivity", false);
                            webViewManager.removeJsInterfaces();
                        }
                    });
                } else {
                    LogC.infoWithFlag(TAG, "mContext is not MemberShipWebViewActivity", false);
                }
            }
        }
        // tel: links never load in the WebView; they go to whichever app handles ACTION_VIEW for
        // the URI. Every other whitelisted URL falls to the next branch.
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Clearing the component and selector leaves resolution to the tel: data alone.
                intent.setComponent(null);
                intent.setSelector(null);
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }
                intent.setData(uri);
                SafeStartActivityUtil.startContextActivity(mContext, intent);
            } catch (ActivityNotFoundException ex) {
                LogC.errorWithFlagRaw(TAG, "Failed to start system app", false);
            }
        } else if (mContext instanceof MemberShipWebViewActivity) {
            // Copied into a final local because the possibly rewritten url is used inside the
            // Runnable.
            final String redirectUrl = url;
            ((MemberShipWebViewActivity) mContext).runOnUiThread(new Runnable() {

                /**
                 * runOnUiThread openUrl
                 */
                @Override
                public void run() {
                    openUrl(view, redirectUrl);
                }
            });
        }
    }

    /**
     * Opens the URL outside the WebView. If the fixed browser package has a launch intent, that
     * intent is reused with the URL as its data; otherwise a plain ACTION_VIEW intent lets the
     * system choose a handler.
     */
    public final void startDefaultBrowser(String redirectUrl) {
        LogC.infoWithFlag(TAG, "startDefaultBrowser enter", false);
        if (null == mContext) {
            LogC.info(TAG, "mContext is null");
            return;
        }
        PackageManager packageManager = mContext.getPackageManager();
        Intent browserIntent = packageManager.getLaunchIntentForPackage("com.huawei.browser");
        Uri content_url = Uri.parse(redirectUrl);
        SafeIntent localSafeIntent = new SafeIntent(browserIntent);
        if (content_url == null) {
            return;
        }
        localSafeIntent.setData(content_url);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, so the intent is turned into a generic view request.
        if (browserIntent == null) {
            localSafeIntent.setAction(Intent.ACTION_VIEW);
        }
        SafeStartActivityUtil.startContextActivity(mContext, localSafeIntent);
    }

    /**
     * onPageFinished
     *
     * @param view                E WebView
     * @param redirectUrl         E String
     */
    @Override
    public void onPageFinished(WebView view, String redirectUrl) {
        LogC.infoWithFlag(TAG, "onPageFinished", false);
        // The check runs again after the page loads. On failure nothing more is done here, since
        // onPageStarted already handed the URL to the outside browser.
        new MembershipWhiteUrlUtils().asyncCheckWhiteUrl(redirectUrl, "pass_membership", new WhiteUrlCallback() {
            @Override
            public void onWhiteUrlResult(boolean result) {
                inWhiteList = result;
                LogC.infoWithFlag(TAG, "onPageFinished isInWhiteList = " + inWhiteList, false);
                if (inWhiteList) {
                    webViewManager.resetProgressAndNotify();
                }
            }
        });
    }

    /**
     * onPageStarted
     *
     * @param view                E WebView
     * @param redirectUrl         E String
     * @param favicon             E Bitmap
     */
    @Override
    public void onPageStarted(WebView view, String redirectUrl, Bitmap favicon) {
        // Every page start, redirects included, is checked again, and the super call runs only
        // inside the callback, after the result is known.
        new MembershipWhiteUrlUtils().asyncCheckWhiteUrl(redirectUrl, "pass_membership", new WhiteUrlCallback() {
            @Override
            public void onWhiteUrlResult(boolean result) {
                inWhiteList = result;
                LogC.infoWithFlag(TAG, "onPageStarted isInWhiteList = " + inWhiteList, false);
                if (!inWhiteList) {
                    // The callback is not assumed to run on the UI thread, so the WebView work is
                    // posted to it.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.stopLoading();
                            webViewManager.removeJsInterfaces();
                        }
                    });
                    startDefaultBrowser(redirectUrl);
                } else {
                    if (redirectUrl == null || !redirectUrl.equals(mUrl)) {
                        return;
                    }
                    webViewManager.startTimer();
                }
                WebViewMemberShipClient.super.onPageStarted(view, redirectUrl, favicon);
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogC.infoWithFlag(TAG, "onReceivedSslError", false);
        // Any exception from the SSL check cancels the handler, so the load with the failing
        // certificate does not proceed.
        try {
            new WebViewSSLCheck();
            WebViewSSLCheck.a(handler, error, mContext);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "exception", false);
            handler.cancel();
        }
    }

    /**
     * shouldOverrideUrlLoading
     *
     * @param view E WebView
     * @return shouldOverrideUrlLoading
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true for an empty URL cancels the navigation outright.
        if (TextUtils.isEmpty(url)) {
            LogC.errorWithFlagRaw(TAG, "shouldOverrideUrlLoading url is empty ", false);
            return true;
        }
        // App-scheme links handled by VMallAvoidLoginUtils stop here without a whitelist check.
        if (VMallAvoidLoginUtils.handleAppScheme(mContext, url)) {
            return true;
        }
        // The method returns true below, so the WebView never navigates by itself; any load
        // happens later from this callback through processRedirectUrl.
        new MembershipWhiteUrlUtils().asyncCheckWhiteUrl(url, "pass_membership", new WhiteUrlCallback() {
            @Override
            public void onWhiteUrlResult(boolean result) {
                inWhiteList = result;
                processRedirectUrl(view, url, result);
            }
        });
        return true;
    }
}
