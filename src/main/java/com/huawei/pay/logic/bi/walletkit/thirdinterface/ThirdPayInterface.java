/*
 * Exposes payment entry points to page JavaScript under the name "walletWebPay". Three methods
 * pass their strings straight to the common manager from Router, using the held activity. startPay
 * opens a wallet web view only when the URL matches an entry in WalletKitWhiteUrlCollections.
 */
package com.huawei.pay.logic.bi.walletkit.thirdinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.bi.walletkit.whitelist.WalletKitWhiteUrlCollections;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;

public class ThirdPayInterface extends BaseJSInterface {
    public static final String JS_INTERFACE_NAME = "walletWebPay";
    public static final String TAG = "ThirdPayInterface";
    /**
     * Stays null after the no-argument constructor until setWebViewAndActivity is called, so the
     * JavaScript methods rely on that call happening before the page uses them.
     */
    public Activity activity;

    public ThirdPayInterface() {
    }

    public ThirdPayInterface(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getJSInterfaceName() {
        return JS_INTERFACE_NAME;
    }

    @Override // com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface
    public void setWebViewAndActivity(WebView webView, BaseActivity baseActivity) {
        super.setWebViewAndActivity(webView, baseActivity);
        // The base activity is also kept here as a plain Activity for the Router calls and for
        // launching the web view.
        this.activity = baseActivity;
    }

    @JavascriptInterface
    public void startPetalPayOnly(String petalOrderStr) {
        LogC.info(TAG, "startPetalPayOnly", false);
        Router.getWalletCommonManager(this.activity).startPetalPayOnly(this.activity, petalOrderStr);
    }

    @JavascriptInterface
    public void startHwPay(String source) {
        LogC.info(TAG, "startHwPay", false);
        Router.getWalletCommonManager(this.activity).startHwPay(this.activity, source);
    }

    @JavascriptInterface
    public void startHarmonyPayH5(String source, String payType) {
        LogC.info(TAG, "startHarmonyPayH5", false);
        Router.getWalletCommonManager(this.activity).startHarmonyPayH5(this.activity, source, payType);
    }

    @JavascriptInterface
    public void startPay(String mUrl) {
        // An empty or null URL only logs and opens nothing.
        if (TextUtils.isEmpty(mUrl)) {
            LogC.info(TAG, "url is null", false);
        } else if (WalletKitWhiteUrlCollections.findRequestBean(UriUtil.b(mUrl)) == null) {
            LogC.error(TAG, "mUrl is error", false);
        } else {
            LogC.info(TAG, "goto WebViewPayActivity", false);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            // The web view is given mUrl as passed in, not the value used for the lookup.
            data.setUrl(mUrl);
            data.setCanGoBack(true);
            // The page is shown at 100% text zoom, with back navigation on, a fixed wallet user
            // agent and the "pay" dic name.
            data.setTextZoom(100);
            data.setUserAgent("WALLETKIT/1.0 HUAWEIPAY");
            data.setDicName("pay");
            WalletWebViewActivity.launchWalletWebView(this.activity, data);
        }
    }
}
