/*
 * Bridges a WebView page to SmsManager for life-payment account matching, and is registered to
 * JavaScript under the name returned by getJSInterfaceName. The page passes an SMS address and
 * body to getLifeAccountNumList and reads the results as JSON from getLifeAccountResultList. It
 * can also pass an account id through SHA.b.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.logic.sms.SmsManager;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MessageParseJsInterface extends BaseJSInterface {
    public static final String LIFE_PAYMENT_URL = "life_payment_url";

    public MessageParseJsInterface(Activity activity, WebView attachedWebView) {
        super(activity, attachedWebView);
    }

    @Override
    public String getJSInterfaceName() {
        return "messageParseJsInterface";
    }

    @JavascriptInterface
    public void getLifeAccountNumList(String address, String body) {
        // The attached WebView is handed to SmsManager together with the SMS address and body;
        // nothing is returned to the page here.
        SmsManager.getInstance(BaseCommonContext.getContext())
            .matchWithPermission(getAttachedWebView(), address, body);
    }

    @JavascriptInterface
    public String getLifeAccountResultList() {
        return SmsManager.getInstance(BaseCommonContext.getContext()).getResultJson();
    }

    @JavascriptInterface
    public String encryptAccountId(String accountId) {
        return SHA.b(accountId);
    }
}
