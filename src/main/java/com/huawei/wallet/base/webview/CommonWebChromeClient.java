/*
 * Mirrors a WebView's load progress on an optional ProgressBar, then lets WebChromeClient handle
 * the event as usual.
 */
package com.huawei.wallet.base.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class CommonWebChromeClient extends WebChromeClient {
    private ProgressBar mProgressBar;

    public CommonWebChromeClient(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != mProgressBar) {
            // At 100 the bar is hidden; any other value shows it again if needed and sets its
            // progress, and a null bar is skipped.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
