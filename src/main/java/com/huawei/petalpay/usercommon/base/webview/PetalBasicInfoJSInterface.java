/*
 * Answers read-only queries from page scripts about the app and device: the package version code
 * and name, device type flags, the EMUI SDK level, theme, language and screen metrics. Each method
 * hands back a utility's result directly, except getDeviceBaseInfo, which packs four measurements
 * into one JSON string. Methods marked @JavascriptInterface are called on a thread owned by the
 * WebView, not on the UI thread.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSInterface for basic info.
 */
public class PetalBasicInfoJSInterface extends PetalBaseJs {
    private static final String TAG = "PetalBasicInfoJSInterface";

    public PetalBasicInfoJSInterface(Activity attachedActivity, WebView webView) {
        super(attachedActivity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletBasicInfoJSInterface";
    }

    @JavascriptInterface
    public int getVersionCode() {
        return PetalPayPackageUtil.getVersionCode(getApplication());
    }

    @JavascriptInterface
    public boolean isHuaweiPayPhone() {
        return PetalPayPhoneDeviceUtil.isHuaweiPayPhone();
    }

    @JavascriptInterface
    public boolean isSupportThirdPartyPhone() {
        // The value is whether the device is classed as a third-party phone, logged before it is
        // returned.
        boolean isThirdPartyPhone = PetalPayPhoneDeviceUtil.isThirdPartyPhone();
        LogPetalPay.info(TAG, "isSupportThirdPartyPhone " + isThirdPartyPhone, false);
        return isThirdPartyPhone;
    }

    @JavascriptInterface
    public String getVersionName() {
        return PetalPayPackageUtil.getVersionName(getApplication());
    }

    @JavascriptInterface
    public int getEmuiVersion() {
        // A constant read from SystemUtil, so every call returns the same value.
        return SystemUtil.EMUI_SDK;
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        return ThemeUtil.isDarkTheme(getApplication());
    }

    @JavascriptInterface
    public boolean isHonorTheme() {
        return ThemeUtil.isHonor();
    }

    @JavascriptInterface
    public String getFullLanguage() {
        return PetalLanguageUtil.getFullLanguage();
    }

    /**
     * provide device base info.
     *
     * @return screenWidth, screenHeight, statusBarHeight, screenDensity
     */
    @JavascriptInterface
    public String getDeviceBaseInfo() {
        // Screen width and height are read from the application context, while status bar height
        // and density use the attached Activity, which is null once its weak reference has been
        // cleared.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenWidth", UIUtil.getScreenWith(PetalBaseJs.getApplication()));
            jsonObject.put("screenHeight", UIUtil.getScreenHeight(PetalBaseJs.getApplication()));
            jsonObject.put("statusBarHeight", SystemBarUtils.getStatusBarHeight(getAttachedActivity()));
            jsonObject.put("screenDensity", UIUtil.getScreenDensity(getAttachedActivity()));
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "getDeviceBaseInfo JSONException ", false);
        }
        return jsonObject.toString();
    }
}
