package com.huawei.wallet.jssdk;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.wallet.jssdk.core.JSRequest;
import com.huawei.wallet.jssdk.core.JsArguments;
import com.huawei.wallet.jssdk.core.JsCallback;
import com.huawei.wallet.jssdk.core.message.CallObject;
import com.huawei.wallet.jssdk.core.message.MessageCenter;
import com.huawei.wallet.jssdk.utils.MethodUtils;

import org.json.JSONObject;

import java.util.UUID;

/**
 * JavaScript interface of one WebView: the page calls invoke(method, args, callbackId) and gets
 * each result back through window.HWCloudJSBridge.onResult(callbackId, code, data).
 */
public class HWCloudJSBridge implements JsCallback.Sink {
    private static final String NAME = "HWCloudJSBridge";
    private final String bridgeId = UUID.randomUUID().toString();
    private WebView webView;

    public void attach(WebView view) {
        this.webView = view;
        view.addJavascriptInterface(this, NAME);
    }

    public void detach() {
        if (webView != null) {
            webView.removeJavascriptInterface(NAME);
            webView = null;
        }
    }

    public String getBridgeId() {
        return bridgeId;
    }

    /**
     * An unknown method, one that is not open and needs more than the base permission every page
     * holds, or arguments that do not decode are answered with the matching JS_RET_CODE at once.
     */
    @JavascriptInterface
    public void invoke(String method, String args, String callbackId) {
        JsCallback callback = new JsCallback(this, callbackId);
        CallObject callObject = MessageCenter.getInstance().find(method);
        if (callObject == null) {
            callback.failure(HWCloudJSConstant.JS_RET_CODE_NO_METHOD);
            return;
        }
        if (!MethodUtils.methodIsOpen(callObject) && MethodUtils.methodNeedAuth(callObject)
            && !JsClientApi.Permission.BASE.equals(MethodUtils.getMethodPermission(callObject))) {
            callback.failure(HWCloudJSConstant.JS_RET_CODE_METHOD_NOT_AUTH);
            return;
        }
        Class<?>[] types = callObject.getMethod().getParameterTypes();
        Object arg = null;
        if (types.length > 0 && types[0] != JsCallback.class) {
            arg = types[0] == String.class ? args : new JsArguments().decode(args, types[0]);
            if (arg == null && args != null) {
                callback.failure(HWCloudJSConstant.JS_RET_CODE_PARSE_PARAM_ERROR);
                return;
            }
        }
        try {
            JSRequest request = callObject.getClazz().newInstance();
            request.execute(callObject.getMethod(), arg, callback);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(NAME, "cannot create request " + method);
            callback.failure(HWCloudJSConstant.JS_RET_CODE_OTHER_ERROR);
        }
    }

    @Override
    public void onResult(String callbackId, int code, String data) {
        final WebView view = webView;
        if (view == null) {
            return;
        }
        final String script = "window." + NAME + " && window." + NAME + ".onResult(" + JSONObject.quote(callbackId)
            + "," + code + "," + (data == null ? "null" : JSONObject.quote(data)) + ")";
        view.post(() -> view.evaluateJavascript(script, null));
    }
}
