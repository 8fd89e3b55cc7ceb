/*
 * Exposes one JavaScript bridge method that passes a page's boolean flag into the app by posting
 * it as a PensionEvent on the default EventBus. The bridge name is the class's simple name, taken
 * from logTag.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.utils.PensionEvent;
import com.huawei.wallet.commonbase.log.LogC;

import org.greenrobot.eventbus.EventBus;

public class FaceSupportJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = 8783838569878801576L;
    public static final String logTag = FaceSupportJsInterface.class.getSimpleName();

    @JavascriptInterface
    public void configCameraAttribute(boolean isHasFacePlug) {
        LogC.printInfo(logTag, "enter faceSupportJsInterface configCameraAttribute,param is" + isHasFacePlug, false);
        // The page gets nothing back; any subscriber to PensionEvent receives the flag wrapped in
        // the event.
        EventBus.getDefault().post(new PensionEvent(isHasFacePlug));
    }

    @Override
    public String getJSInterfaceName() {
        return logTag;
    }
}
