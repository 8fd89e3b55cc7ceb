package com.huawei.wallet.base.module.webview;

import android.webkit.WebView;

public interface ISafeWebViewExpandListener extends ISafeWebViewListener {
    /**
     * invoked when the progress changed
     * @param view the WebView
     * @param newProgress the new progress
     */
    void onProgressChanged(WebView view, int newProgress);
}
