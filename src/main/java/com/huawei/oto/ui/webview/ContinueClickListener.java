package com.huawei.oto.ui.webview;

import android.view.View;

/** The permit page's continue: the user allows the address, which then loads. */
class ContinueClickListener implements View.OnClickListener {
    private final OTOWebViewActivity activity;

    ContinueClickListener(OTOWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.config == null || activity.webViewHolder == null) {
            return;
        }
        if (activity.permitStub != null) {
            activity.permitStub.setVisibility(View.GONE);
        }
        activity.config.pageState = 0;
        activity.webViewHolder.loadAllowedUrl(activity.config.pendingUrl);
    }
}
