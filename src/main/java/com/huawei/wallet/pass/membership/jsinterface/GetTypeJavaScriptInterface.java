/*
 * Lets WebView JavaScript, under the name "hwGetType", read the screen display status that UiUtil
 * computes for the attached activity, and the device's default language code.
 */
package com.huawei.wallet.pass.membership.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.Locale;

public class GetTypeJavaScriptInterface extends BaseJSInterface {



    /**
     * 返回屏幕显示状态
     * @return 屏幕状态
     */
    @JavascriptInterface
    public int getShowType() {
        // The meaning of the returned int is defined by UiUtil; this method passes null as the
        // second argument.
        return UiUtil.getScreenStatusByConfig2(this.getAttachedActivity(), null);
    }

    /**
     * 返回系统的语言
     * @return 语言代码
     */
    @JavascriptInterface
    public String getSystemLanguage() {
        // Returns only the language part of the locale, such as "en" or "zh", with no region.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getJSInterfaceName() {
        return "hwGetType";
    }
}
