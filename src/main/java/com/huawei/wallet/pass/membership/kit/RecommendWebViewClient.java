/*
 * Serves as the link handler for the embedded banner and recommendation web views.
 * shouldOverrideUrlLoading checks a link's scheme and the web view's whitelist. For a link that
 * passes, it builds the launch data for a full wallet web page and hands it to
 * WalletWebViewActivity.
 */
package com.huawei.wallet.pass.membership.kit;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.SafeWebViewClient;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not load non-http(s) or unlisted links, and opens whitelisted http(s) links in a
 * separate WalletWebViewActivity.
 */
public class RecommendWebViewClient extends SafeWebViewClient {
    private static final String TAG = RecommendWebViewClient.class.getSimpleName();

    public RecommendWebViewClient(@NonNull SafeWebView safeWebView) {
        super(safeWebView);
    }

    @Override // com.huawei.wallet.base.module.webview.SafeWebViewClient, android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogC.d(TAG, "shouldOverrideUrlLoading url:" + url, false);
        // Returning true stops this WebView from loading the url, so only listed http(s) links
        // are opened at all.
        if ((!url.startsWith("http://") && !url.startsWith("https://")) || !this.webView.isUrlInWhiteList(url)) {
            return true;
        }
        // The new page gets its own GetTypeJavaScriptInterface instance, back navigation, 100
        // percent text zoom and the same user-agent string as the embedded views.
        List<BaseJSInterface> jsObjList = new ArrayList<>();
        jsObjList.add(new GetTypeJavaScriptInterface());
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        intentData.setTextZoom(100);
        intentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        intentData.setJsObjList(jsObjList);
        WalletWebViewActivity.startWalletWebViewActivity(this.webView.getContext(), intentData);
        return true;
    }
}
