package com.huawei.oto.ui.webview;

import android.view.View;

/** The error page's refresh hides it and loads the page that failed again. */
class RefreshClickListener implements View.OnClickListener {
    private final OTOWebViewActivity activity;

    RefreshClickListener(OTOWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.config == null || activity.webViewHolder == null) {
            return;
        }
        if (activity.errorStub != null) {
            activity.errorStub.setVisibility(View.GONE);
        }
        activity.config.pageState = 0;
        String url = activity.config.pendingUrl != null ? activity.config.pendingUrl : activity.config.url;
        activity.webViewHolder.loadUrl(url);
    }
}
