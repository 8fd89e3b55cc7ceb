/*
 * JavaScript bridge that hands a web page the bank id fixed at construction; getJSInterfaceName
 * supplies the page-facing name, and getBankId is its one JavascriptInterface method.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;

/**
 * JSInterface providing pay change user data.
 *
 */
public class PayChangeUserData extends BaseJSInterface {
    public String bankId;

    public final static String TAG = PayChangeUserData.class.getSimpleName();

    /**
     * Construct method of PayChangeUserData.
     */
    public PayChangeUserData(String bankId) {
        // Stored as given, so a null bank id reaches the page as null.
        this.bankId=bankId;
    }

    @Override
    public String getJSInterfaceName() {
        return "payChangeQueryUserDataAPI";
    }

    @JavascriptInterface
    public String getBankId() {
        return bankId;
    }

}
