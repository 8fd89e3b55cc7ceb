/*
 * Registers a JavaScript bridge named "hiWalletGetOfferCodeAPI" whose single method hands a page's
 * offer-code request to the bank card manager from Router and returns that manager's answer to the
 * page as a string.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class GetOfferCodeJavaScriptInterface extends BaseJSInterface {
    public static final String logTag = "GetOfferCodeJavaScriptInterface";
    private static final long serialVersionUID = 793469492886207825L;

    @Override
    public String getJSInterfaceName() {
        return "hiWalletGetOfferCodeAPI";
    }

    @JavascriptInterface
    public String getOfferCode(String url, String clientID, String sign) {
        LogC.info("GetOfferCodeJavaScriptInterface", "GetOfferCodeJavaScriptInterface getOfferCode.");
        // url, clientID and sign are forwarded unchanged, so any checking of them is up to the
        // bank card manager.
        return Router.getBaseBankCardManager(BaseCommonContext.getContext()).getOfferCode(url, clientID, sign);
    }
}
