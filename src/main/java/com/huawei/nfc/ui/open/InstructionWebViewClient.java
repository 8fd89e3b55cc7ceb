package com.huawei.nfc.ui.open;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the instruction page and enables the accept button once it is loaded, or the
 * network-failure layout when the main page fails.
 */
public class InstructionWebViewClient extends WebViewClient {
    private final CardInstructionActivity activity;
    private boolean failed = false;

    public InstructionWebViewClient(CardInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (failed) {
            return;
        }
        activity.progressBarLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.acceptButton.setEnabled(true);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            failed = true;
            activity.progressBarLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.GONE);
            activity.networkFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
