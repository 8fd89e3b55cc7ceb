/*
 * Declares two string getters that a WebView page can call through the JavaScript bridge.
 */
package com.huawei.oto.api.device;

import android.webkit.JavascriptInterface;

public interface OTODevice {
    /*
     * 获取设备ID
     */
    @JavascriptInterface
    String getDeviceId();

    /*
     * 获取设备型号
     */
    @JavascriptInterface
    String getPhoneModel();
}
