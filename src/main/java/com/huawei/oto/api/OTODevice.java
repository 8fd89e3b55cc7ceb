package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

/** The full device ability of the life-service pages; api.device.OTODevice holds its first two calls. */
public interface OTODevice extends com.huawei.oto.api.device.OTODevice {
    @JavascriptInterface
    String getAppVersion();

    @JavascriptInterface
    String getDeviceId();

    @JavascriptInterface
    String getEmmcID();

    @JavascriptInterface
    String getPhoneModel();
}
