/*
 * Gives the access help page one bridge call, named accessHelpAPI, which returns the full system
 * language string from LanguageUtil.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.util.LanguageUtil;

/**
 * 提供门禁帮助H5的JS接口
 */
public class AccessHelpJSInterface extends BaseJSInterface {
    public static final String TAG = "AccessHelpJSInterface";

    private static final long serialVersionUID = 9047116783777493250L;

    @Override
    public String getJSInterfaceName() {
        return "accessHelpAPI";
    }

    /**
     * 获取系统语言
     *
     * @return java.lang.String language
     */
    @JavascriptInterface
    public String getLanguage() {
        // Works without an attached activity or web view.
        return LanguageUtil.getFullLanguage();
    }
}
