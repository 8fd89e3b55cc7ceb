/*
 * Connects a WebView to native code in two steps. injectJsInterfaces binds the inner JS API object
 * to the webview and activity, then exposes it under its own tag. injectBridgeScript loads a
 * bridge script from assets, fills in the comma-joined action names of HcardExecuteJsSvc, and
 * evaluates it in the page. One inner API and one execute-JS service are created per facade and
 * kept for its lifetime; getExecuteJsSvc hands out the latter for replies to the page.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.HcardInnerJsApi;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardExecuteJsSvc;

/**
 * execute js to webView
 */
public class HcardJsBridgeFacade {
    public static final String TAG = "HcardJsBridgeFacade";

    public static final String BRIDGE_SCRIPT_PATH = "webview/js/hc-web-view-javascript-bridge.umd.cjs";

    public static final String JAVASCRIPT_PREFIX = "javascript:";

    public final HcardInnerJsApi innerJsApi;
    public final HcardExecuteJsSvc executeJsSvc;

    /**
     * 构造方法
     */
    public HcardJsBridgeFacade() {
        innerJsApi = new HcardInnerJsApi();
        executeJsSvc = new HcardExecuteJsSvc();
    }

    /**
     * 获取到执行js，给前端返回信息API
     *
     * @return [执行js对象...]
     */
    @NonNull
    public HcardExecuteJsSvc getExecuteJsSvc() {
        return executeJsSvc;
    }

    /**
     * 注入JavaScript接口
     *
     * @param activity [当前页面...]
     * @param webView  [当前webView...]
     */
    public void injectJsInterfaces(@NonNull Activity activity, @NonNull SafeWebView webView) {
        // 注册内部js api
        innerJsApi.bindWebView(webView, activity);
        // Binding comes first so the object already holds its webview and activity before page
        // script can call it under the tag name.
        webView.addJavascriptInterface(innerJsApi, innerJsApi.getTag());
    }

    /**
     * 注入桥接脚本
     *
     * @param webView [目标webView...]
     */
    public void injectBridgeScript(@NonNull WebView webView) {
        String bridgeScript = AssetsReadUtil.readFile(webView.getContext(), BRIDGE_SCRIPT_PATH);
        String actionStr = TextUtils.join(",", HcardExecuteJsSvc.ACTIONS);
        // String.replace swaps every literal "%s", not just the first; with actions A and B each
        // placeholder becomes "A,B".
        bridgeScript = bridgeScript.replace("%s", actionStr);

        // The script runs with the javascript: prefix; the callback only logs completion and
        // ignores the result.
        webView.evaluateJavascript(JAVASCRIPT_PREFIX + bridgeScript, HcardJsBridgeFacade::onBridgeLoaded);
    }

    public static void onBridgeLoaded(String s) {
        LogHuaweiCard.debug(TAG, "finish to load javascript-bridge...", false);
    }
}
