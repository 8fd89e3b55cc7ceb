// Stand-in for com.alipay.mobile.h5container.api.H5Page (the Nebula H5 container of the Alipay SDK,
// an engine that is not rebuilt): a page of the container.
package com.alipay.mobile.h5container.api;

import android.webkit.WebView;

public interface H5Page extends H5CoreNode {
    H5PluginManager getPluginManager();

    PageData getPageData();

    String getUrl();

    WebView getWebView();

    /** What the container records of a page. */
    interface PageData {
        String ah();
    }
}
