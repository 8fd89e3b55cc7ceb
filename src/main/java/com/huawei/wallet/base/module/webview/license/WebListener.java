/*
 * Injects a style sheet into each finished page that pins it to a light, non-inverted look,
 * overriding any page dark styling.
 */
package com.huawei.wallet.base.module.webview.license;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;

public class WebListener extends SafeWebViewListenerAdapter {

    public SafeWebView webView;

    /**
     * Keeps the view so onPageFinished can run script in it; the script's result callback is null,
     * so nothing reads its value.
     */
    public WebListener(SafeWebView safeWebView) {
        this.webView = safeWebView;
    }

    @Override
    public void onPageFinished(String str) {
        // Forces a light, non-inverted page style
        this.webView.evaluateJavascript("const style=document.createElement('style');style.innerHTML='html { filter: invert(0) !important; background: white !important; color: black !important; }';document.head.appendChild(style);", null);
    }
}
