/*
 * Serves as the script bridge that PetalStoreActivity registers under the name fansJSInterface.
 * Page script can ask it for a fixed client-type string, or ask it to reload the WebView it was
 * built with.
 */
package com.huawei.wallet.ui.petal;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.utils.PayLog;

class FansJavaScriptInterface {
    final PetalStoreActivity activity;
    private WebView mWebview;

    public FansJavaScriptInterface(PetalStoreActivity petalStoreActivity, WebView webView) {
        this.activity = petalStoreActivity;
        this.mWebview = webView;
    }

    @JavascriptInterface
    public String getClientType() {
        PayLog.info("HwWallet", "FansJavaScriptInterface::getClientType : FansClient", false);
        return "WalletClient";
    }

    @JavascriptInterface
    public void showLogInInterface() {
        if (this.mWebview != null) {
            this.mWebview.reload();
        }
    }
}
