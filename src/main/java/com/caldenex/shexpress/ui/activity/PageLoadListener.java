package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Shows the web browser page's progress bar while a page loads. */
final class PageLoadListener implements com.caldenex.shexpress.ui.view.PageLoadListener {
    private final WebBrowserActivity activity;

    PageLoadListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
