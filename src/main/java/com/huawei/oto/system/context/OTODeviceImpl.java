/*
 * Exposes device and app identity values to JavaScript in a WebView: every public method is marked
 * @JavascriptInterface, so page scripts can call it once this object is registered as a JS
 * interface. The device id and app version come from the shared OTOContext singleton, the model
 * from PhoneDeviceUtil and the eMMC id from TerminalInfo. No values are kept here, so each call
 * reads its source again.
 */
package com.huawei.oto.system.context;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTODevice;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.device.TerminalInfo;

public class OTODeviceImpl extends OTOWebviewCallbackJSBase implements OTODevice {
    private static final String TAG = OTODeviceImpl.class.getSimpleName();

    public OTODeviceImpl() {
    }

    public OTODeviceImpl(Context context, Handler mUImsgHandler) {
        super(context, mUImsgHandler);
    }

    @Override
    @JavascriptInterface
    public String getDeviceId() {
        String deviceId = OTOContext.getInstance().getDeviceId();
        // The message ends before the id value, so the identifier itself is never written to the
        // log.
        LogC.d(TAG, "getDeviceId the phone deviceID = ");
        return deviceId;
    }

    @Override
    @JavascriptInterface
    public String getPhoneModel() {
        String deviceType = PhoneDeviceUtil.getDeviceType();
        LogC.d(TAG, "getPhoneModel phone model = " + deviceType);
        return deviceType;
    }

    @Override
    @JavascriptInterface
    public String getAppVersion() {
        return OTOContext.getInstance().getAppVersion();
    }

    @Override
    @JavascriptInterface
    public String getEmmcID() {
        return TerminalInfo.getEMMCID();
    }
}
