/*
 * Mirrors the WebView's load progress in a progress bar: the bar is shown and updated while
 * progress is below 100, and hidden at exactly 100.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewWebChromeClient extends WebChromeClient {
    private ProgressBar mProgressBar;

    /**
     * 构造方法
     *
     * @param mProgressBar 进度条
     */
    public WebViewWebChromeClient(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only 100 hides the bar; it becomes visible again if a later load reports lower progress.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mProgressBar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }
}
