/*
 * JavaScript bridge for the insurance web pages, registered under the name that getJSInterfaceName
 * returns. Native code sends results to the page through callJsCallback. That method hops onto the
 * WebView's thread and runs evaluateJs, which loads a javascript: URL calling the named page
 * function. The page can call isChildAccount, which answers only for whitelisted URLs.
 */
package com.huawei.wallet.business.insurance.script;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.utils.AccountComonUtil;

import org.json.JSONObject;

public class InsuranceJavaScriptInterface extends BaseJSInterface {
    public static final String TAG = "InsuranceJavaScriptInterface";

    @Override // com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface
    public String getJSInterfaceName() {
        return TAG;
    }

    public final void callJsCallback(final String callbackName, final JSONObject data) {
        String tag = TAG;
        LogInsurance.logVerbose(tag, "jsCallBack:callBackName:" + callbackName, false);
        // A missing WebView or an empty callback name drops the call after logging, since there is
        // nothing to invoke.
        if (getAttachedWebView() == null || TextUtils.isEmpty(callbackName)) {
            LogInsurance.logVerbose(tag, "jsCallBack webview or callBackName is null", false);
        } else {
            // Posting runs evaluateJs on the WebView's UI thread, because WebView methods must not
            // be called from other threads.
            getAttachedWebView().post(() -> evaluateJs(callbackName, data));
        }
    }

    public final void evaluateJs(String callbackName, JSONObject data) {
        if (getAttachedWebView() != null) {
            WebView attachedWebView = getAttachedWebView();
            // Builds javascript:name(json); e.g. callback onResult with data {"a":1} gives
            // javascript:onResult({"a":1}), and null data appends the text null.
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:");
            sb.append(callbackName);
            sb.append("(");
            sb.append(data);
            sb.append(")");
            String url = sb.toString();
            attachedWebView.loadUrl(url);
            WebViewInstrumentation.loadUrl(attachedWebView, url);
            return;
        }
        LogInsurance.logVerbose(TAG, "Runnable webview is null", false);
    }

    @JavascriptInterface
    public boolean isChildAccount() {
        String tag = TAG;
        LogInsurance.logVerboseMessage(tag, "JavascriptInterface：isChildAccount()");
        // A page URL without child-account access gets false rather than the real account state.
        if (!JSWhiteListUtil.hasChildAccountAccess(getUrl())) {
            LogInsurance.logVerboseMessage(tag, "Url not in JSWhiteList");
            return false;
        }
        return AccountComonUtil.hasHuaweiAccount() && AccountComonUtil.isChildAccount();
    }
}
