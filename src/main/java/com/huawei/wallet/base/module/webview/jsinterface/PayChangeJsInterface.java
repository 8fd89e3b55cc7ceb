/*
 * Exposes one JavaScript bridge method that posts a page's boolean flag as a PensionEvent on the
 * default EventBus. It is registered under the name "PayChangeJsInterface", taken from logTag.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.utils.PensionEvent;
import com.huawei.wallet.commonbase.log.LogC;

import org.greenrobot.eventbus.EventBus;

public class PayChangeJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = 8783838569878801576L;
    public static final String logTag = PayChangeJsInterface.class.getSimpleName();

    @JavascriptInterface
    public void configCameraAttribute(boolean isHasFacePlug) {
        LogC.printInfo(logTag, "enter faceSupportJsInterface configCameraAttribute,param is" + isHasFacePlug, false);
        // Whatever subscribes to PensionEvent receives the flag; the page gets no return value.
        EventBus.getDefault().post(new PensionEvent(isHasFacePlug));
    }

    @Override
    public String getJSInterfaceName() {
        return logTag;
    }
}
