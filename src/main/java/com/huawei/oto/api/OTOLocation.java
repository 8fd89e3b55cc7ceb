/*
 * A location request that page scripts may call; it returns no value.
 */
package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

public interface OTOLocation {
    @JavascriptInterface
    void getLocation();
}
