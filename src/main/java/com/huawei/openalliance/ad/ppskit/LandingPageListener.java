package com.huawei.openalliance.ad.ppskit;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Told what happens while a landing page loads: a URL to handle, a blocked URL, the page loaded.
 */
public interface LandingPageListener {
    /** True when the listener handled the URL, so the web view must not load it. */
    boolean handleUrl(WebView view, Uri uri);

    void onUrlBlocked();

    void onPageLoaded();
}
