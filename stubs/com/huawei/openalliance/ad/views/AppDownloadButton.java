/*
 * Stand-in for the ad SDK's app download button. App downloads from ads are not rebuilt, so the
 * button has no status to refresh.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    private AppDownloadButtonStyle style;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No download task is bound: nothing to refresh. */
    public void refreshStatus() {
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
    }
}
