/*
 * Keeps the embedded recommendation web view from navigating in place: every link passed to this
 * override is either blocked or reopened in a separate wallet web view activity.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.SafeWebViewClient;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

public class RecommendWebViewClient extends SafeWebViewClient {
    public static final String logTag = "RecommendWebViewClient";

    public RecommendWebViewClient(@NonNull SafeWebView safeWebView) {
        super(safeWebView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops this WebView from loading non-http(s) or non-whitelisted URLs.
        if ((!url.startsWith("http://") && !url.startsWith("https://")) || !this.webView.isUrlInWhiteList(url)) {
            return true;
        }
        // An allowed URL opens in a new wallet web view activity with a JS type interface, back
        // navigation, 100 percent text zoom and a hint before third-party pages. Returning true
        // afterwards keeps the embedded view on its current page.
        List<BaseJSInterface> jsInterfaces = new ArrayList<>();
        jsInterfaces.add(new GetTypeJavaScriptInterface());
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setTextZoom(100);
        walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        walletWebViewIntentData.setJsObjList(jsInterfaces);
        WalletWebViewActivity.launchWalletWebView(this.webView.getContext(), walletWebViewIntentData);
        return true;
    }
}
