/*
 * Turns the results of loan page tasks into a JSON reply for a PetalLoansResult listener, and
 * sends progress into the WebView as JavaScript calls. onSuccess and onError each report an
 * analytics event and then go through callResult. callResult hands the reply to the listener at
 * most once, because it clears result afterwards. Progress goes the other way: onProgress2 posts a
 * Runnable to the WebView, and that Runnable runs callJsOnProgress to invoke the page's onProgress
 * function.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.callback;

import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PetalLoansJsCallBack {
    public static final String TAG = "PetalLoansJsCallBack";
    public WebView webView;
    public PetalLoansResult result;

    /**
     * 构造方法初始化
     *
     * @param view object
     * @param rsl  object
     */
    public PetalLoansJsCallBack(WebView view, PetalLoansResult rsl) {
        this.webView = view;
        this.result = rsl;
    }


    /**
     * Builds {"code": errCode, "text": res}. The finally block delivers it even if a put throws,
     * then nulls result, so a second call only returns the JSON. For example, errCode 0 with res
     * "ok" gives {"code":0,"text":"ok"}.
     */
    public String callResult(String event, int errCode, String res) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", errCode);
            json.put("text", res);
        } catch (JSONException e) {
            LogC.e(TAG, "callResult JSONException");
        } finally {
            LogC.info(TAG, "callResult event is " + event + " and code is " + errCode);
            if (result != null) {
                result.onResult(json.toString());
                result = null;
            }
        }
        return json.toString();
    }

    /**
     * 错误回调
     *
     * @param event   object
     * @param errCode object
     * @param res     object
     * @param extra   string
     */
    public void onError(String event, int errCode, String res, String extra) {
        LogC.infoWithFlag(TAG, "onError event is " + event + " and errorCode is " + errCode, false);
        // 上报失败
        String msg = res;
        PosHianalyticsUtil.reportPosEvent("petal_loan_js", "", event, msg);
        // With no WebView or an empty event, the caller's code is replaced: the listener gets code
        // 1 and empty text, while analytics still got the original res.
        if (webView == null || TextUtils.isEmpty(event)) {
            LogC.errorWithFlag(TAG, "onError webView is null", false);
            callResult(event, 1, "");
        } else {
            callResult(event, errCode, res);
        }
    }

    /**
     * 回调成功
     *
     * @param event     string
     * @param jsonrestr string
     * @param extra     string
     */
    public void onSuccess(String event, String jsonrestr, String extra) {
        LogC.infoWithFlag(TAG, "onSuccess event is " + event, false);
        // 上报结果
        String msg = "success";
        PosHianalyticsUtil.reportPosEvent("petal_loan_js", "", event, msg);
        // A null payload is treated like a missing WebView, so the success becomes code 1 with
        // empty text; otherwise code 0 carries jsonrestr as the text.
        if (webView == null || jsonrestr == null || TextUtils.isEmpty(event)) {
            LogC.errorWithFlag(TAG, "onSuccess webView or jsResult is null ", false);
            callResult(event, 1, "");
        } else {
            callResult(event, 0, jsonrestr);
        }
    }

    /**
     * 调用页面的onProgress方法
     *
     * @param event    object
     * @param progress object
     */
    public final void callJsOnProgress(String event, String progress) {
        if (webView != null) {
            // Both arguments are escaped because they are placed inside single-quoted JavaScript
            // string literals in the URL.
            String urlProgress = "javascript:onProgress('" + escapeJs(event) + "','" + escapeJs(progress) + "')";
            webView.loadUrl(urlProgress);
            WebViewInstrumentation.loadUrl(webView, urlProgress);
        } else {
            LogC.errorWithFlag(TAG, "Runnable webView is null", false);
        }
    }

    // 转义后放入单引号字符串中，避免破坏脚本
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped a second time; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private Runnable callProgressRun(final String event, final String progress) {
        return new Runnable() {
            @Override
            public void run() {
                callJsOnProgress(event, progress);
            }
        };
    }

    /**
     * 在WebView线程中通知页面进度
     *
     * @param event    object
     * @param progress object
     */
    public void onProgress2(String event, String progress) {
        LogC.infoWithFlag(TAG, "onProgress event is " + event, false);
        if (webView == null || TextUtils.isEmpty(event)) {
            LogC.errorWithFlag(TAG, "onProgress webView is null or event empty", false);
            return;
        }
        // View.post queues the call on the WebView's UI thread, so this method can be called from
        // a background thread.
        webView.post(callProgressRun(event, progress));
    }

}
