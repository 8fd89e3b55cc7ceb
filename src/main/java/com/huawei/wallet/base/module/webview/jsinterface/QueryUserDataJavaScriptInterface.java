/*
 * Registers a JavaScript bridge named "hiWalletQueryUserDataAPI" on top of BaseJs, which supplies
 * the attached WebView, Activity and application. It answers the page in two ways. A pay-change
 * account flag read from NFCPreferences is returned directly. The access card count is sent back
 * by running a javascript: URL in the attached WebView. It also opens the contact picker, but only
 * for pages whose current URL passes the contacts whitelist.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ContactUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class QueryUserDataJavaScriptInterface extends BaseJs {
    public static final String accountStateKey = "paychange_account_state";
    public static final String accountStateOne = "1";
    public static final String accountStateZero = "0";
    public static final String logTag = QueryUserDataJavaScriptInterface.class.getSimpleName();

    public QueryUserDataJavaScriptInterface(Activity webViewactivity, WebView view) {
        super(webViewactivity, view);
    }

    public static String getLogTag() {
        return logTag;
    }

    @Override
    public String getJSInterfaceName() {
        return "hiWalletQueryUserDataAPI";
    }

    @JavascriptInterface
    public void getAccessCardSize() {
        // JavaScript bridge calls do not arrive on the UI thread, while WebView.loadUrl must run
        // on it, so the whole lookup and callback are posted there.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.printInfo(QueryUserDataJavaScriptInterface.logTag, "WebViewActivity get and send access card size", false);
                int cardSize = 0;
                List mAccessCardList = WalletTaManager.getOrInitInstance(BaseJs.getApplication()).getAccessCardList();
                // A null card list is reported as zero cards rather than failing.
                if (mAccessCardList != null) {
                    cardSize = mAccessCardList.size();
                }
                WebView webView = QueryUserDataJavaScriptInterface.this.getAttachedWebView();
                if (webView != null) {
                    // The count is passed to the page's getFromAndroidAccessCardSize function as a
                    // quoted string; for example three cards produce
                    // javascript:getFromAndroidAccessCardSize('3').
                    String url = "javascript:getFromAndroidAccessCardSize('" + cardSize + "')";
                    webView.loadUrl(url);
                    WebViewInstrumentation.loadUrl(webView, url);
                }
            }
        });
    }

    @JavascriptInterface
    public boolean getPayChangeAccountStatus() {
        String value = NFCPreferences.getInstance(getApplication()).getString(accountStateKey, null);
        // Only a stored value of exactly "0" or "1" counts as a known account state; a missing key
        // (null) or any other value gives false.
        if (TextUtils.equals(value, "0") || TextUtils.equals(value, "1")) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void openContactPage() {
        // The whitelist check uses the WebView's current URL, so a page whose URL fails the
        // contacts check gets no picker and no error.
        if (JSWhiteListUtil.hasGetContactsAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            ContactUtil.jumpToSelectContact(getAttachedActivity(), 10001);
        }
    }
}
