/*
 * A WebView that passes every scroll change to one optional listener after the standard handling
 * has run. Setting a listener replaces the previous one, and null turns the callback off.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebViewEx extends WebView {
    private ScrollChangedListener scrollChangedListener;

    public WebViewEx(@NonNull Context context) {
        super(context);
    }

    public WebViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the WebView's own handling is done before the listener
        // sees the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    /**
     * Receives the view together with the new scroll position (l, t) and the previous one (oldl,
     * oldt).
     */
    public interface ScrollChangedListener {
        void onScrolled(View view, int l, int t, int oldl, int oldt);
    }
}
