package com.huawei.oto.ui.webview;

import android.view.View;

/** The action bar's cancel closes the web screen. */
class CancelClickListener implements View.OnClickListener {
    private final OTOWebViewActivity activity;

    CancelClickListener(OTOWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
