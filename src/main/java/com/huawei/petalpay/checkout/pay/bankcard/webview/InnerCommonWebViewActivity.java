/*
 * Shows a single HTTPS URL taken from the launching intent inside the base web page. onCreate
 * finishes the activity when the URL is empty or not HTTPS, and otherwise calls loadUri. loadUri
 * shows the error panel when the device is offline, loads the URL on the first call and reloads on
 * later calls. The theme JavaScript bridge is exposed only to HTTPS URLs, and refresh opens the
 * network settings.
 */
package com.huawei.petalpay.checkout.pay.bankcard.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.petalpay.JsThemeBridge;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.PetalPayLogger;

public class InnerCommonWebViewActivity extends BaseWebViewActivity {

    @Override
    public final void initWebSettings() {
        super.initWebSettings();
        // This runs inside super.onCreate after url has been read, so the check sees the intent's
        // value, and the "themeUtil" interface is added only for HTTPS.
        JsThemeBridge jsThemeBridge = new JsThemeBridge(this);
        if (!TextUtils.isEmpty(url) && URLUtil.isHttpsUrl(url)) {
            webView.addJavascriptInterface(jsThemeBridge, "themeUtil");
        } else {
            LogUtil3.logError(InnerCommonWebViewActivity.class.getSimpleName(), "registerJavaScriptInterface , url is null or not contains https://", false);
        }
    }

    @Override
    public final void onRetry() {
        // Refresh sends the user to the system network settings instead of reloading the page.
        NetworkUtil2.jumpToSettings(getApplicationContext());
    }

    public void loadUri() {
        // When offline, the web view area is hidden and the error panel is shown instead.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            if (webViewLayout != null) {
                webViewLayout.setVisibility(View.GONE);
            }
            setNetErrorVisible(true);
            return;
        }
        setNetErrorVisible(false);
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                // The first call loads the URL and sets the flag, and any later call reloads the
                // current page.
                if (urlLoaded) {
                    webView.reload();
                } else if (TextUtils.isEmpty(url)) {
                    LogUtil3.logError(InnerCommonWebViewActivity.class.getSimpleName(), "loadUriByWebView, but uri is null", false);
                } else {
                    WebView webView2 = webView;
                    String url = this.url;
                    webView2.loadUrl(url);
                    // The load is reported to the analytics instrumentation right after it starts.
                    WebViewInstrumentation.loadUrl(webView2, url);
                    urlLoaded = true;
                }
            } else {
                LogUtil3.logError(InnerCommonWebViewActivity.class.getSimpleName(), "loadUriByWebView, but mWebView is null", false);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(InnerCommonWebViewActivity.class.getSimpleName(), "onCreate", false);
        super.onCreate(savedInstanceState);
        // An empty or non-HTTPS URL ends the activity before anything is loaded.
        if (TextUtils.isEmpty(url)) {
            LogUtil3.logError(InnerCommonWebViewActivity.class.getSimpleName(), "onCreate, but url is null", false);
            finish();
        } else if (!URLUtil.isHttpsUrl(url)) {
            LogUtil3.logError(InnerCommonWebViewActivity.class.getSimpleName(), "onCreate, but url is not https", false);
            finish();
        } else {
            loadUri();
        }
    }

}
