package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

public interface OTODevice {
    @JavascriptInterface
    String getAppVersion();

    @JavascriptInterface
    String getDeviceId();

    @JavascriptInterface
    String getEmmcID();

    @JavascriptInterface
    String getPhoneModel();
}
