/*
 * Mirrors a web page's loading progress onto the owning activity's progress bar: the bar is shown
 * and updated while loading and hidden at 100.
 */
package com.huawei.petalpay;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.petalpay.checkout.pay.bankcard.webview.BaseWebViewActivity;

public final class ProgressWebChromeClient extends WebChromeClient {
    public final BaseWebViewActivity activity;

    public ProgressWebChromeClient(BaseWebViewActivity baseWebViewActivity) {
        this.activity = baseWebViewActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // Any value below 100 shows the bar; for example, 40 makes it visible at 40. The
        // superclass call runs in both cases.
        if (progress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.progressBar.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
    }
}
