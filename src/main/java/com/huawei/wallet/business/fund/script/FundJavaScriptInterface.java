/*
 * Exposes methods to the page's JavaScript so it can drive the hosting activity: jump to coin,
 * open the main fund view, recreate or close the activity, read the status bar height, toggle the
 * secure screen, show or hide the header, and refresh a token. JavascriptInterface methods are
 * called off the UI thread, so view changes are posted through UIUtil.runOnUiThread or
 * webView.post. jumpToCoin and refreshToken first check the web view's current URL against a
 * whitelist. Results go back to the page as a javascript: URL that calls a function the page
 * named.
 */
package com.huawei.wallet.business.fund.script;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.callback.FundJsCallBack;
import com.huawei.wallet.business.fund.callback.FundResult;
import com.huawei.wallet.business.fund.entity.FundJsResultInfo;
import com.huawei.wallet.business.fund.task.FundToCoinTask;
import com.huawei.wallet.business.fund.task.RefreshTokenTask;
import com.huawei.wallet.business.fund.util.FundActivityUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.UIUtil;

public class FundJavaScriptInterface {
    public static final String TAG = FundJavaScriptInterface.class.getSimpleName();
    public static final String REFRESH_TOKEN = "refreshToken";
    public final Activity activity;
    public final SafeWebView webView;
    /**
     * Decor view flags taken at construction, left at 0 when the activity is null;
     * applyHeadVisibility passes them to exitFullScreen.
     */
    public int systemUiVisibility;

    /**
     * FundJavaScriptInterface
     *
     */
    public FundJavaScriptInterface(Activity activity, SafeWebView webView) {
        this.activity = activity;
        this.webView = webView;
        if (activity != null) {
            // Read here, before the page can change the window through showOrHideHead.
            systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
    }

    /**
     * jumpToCoin
     *
     */
    @JavascriptInterface
    public void jumpToCoin(final String updateParm, final String jsCallBackParam) {
        LogFund.debug(TAG, "JavascriptInterface：jumpToCoin()", false);
        // If the current URL lacks jumpToCoin access the call returns silently and the page's
        // callback is never invoked.
        String runUrl = JSWhiteListUtil.getWebViewCurrentUrl(webView);
        if (!JSWhiteListUtil.hasFundJumpToCoinAccess(runUrl)) {
            LogFund.debug(TAG, "Url not in JS_bridge_fund_jumpToCoin JSWhiteList", false);
            return;
        }
        // The task runs with updateParm; its result string reaches the FundResult below, which
        // forwards it to the page function named by jsCallBackParam.
        FundToCoinTask task = new FundToCoinTask(new FundJsCallBack(webView, new FundResult() {
            @Override
            public void onResult(String data) {
                runJumpToCoin(jsCallBackParam, data);
            }
        }), activity);
        task.execute(updateParm);
    }

    /**
     * jumpToCoin
     *
     */
    public final void runJumpToCoin(String jsCallBackParam, String data) {
        runJsCallbackOnUi(jsCallBackParam, data);
        LogFund.debug(TAG, "jumpToCoin", false);

    }

    /**
     * openFundMainView
     *
     */
    @JavascriptInterface
    public void openFundMainView() {
        LogFund.debug(TAG, "JavascriptInterface：openFundMainView()", false);
        // The constructor accepts a null activity, so each activity-based method guards against
        // it.
        if (activity == null) {
            return;
        }
        FundActivityUtil.openFundMainActivity(activity);
        FundOperationReportUtil.reportFund007001();

    }

    /**
     * recreateView
     *
     */
    @JavascriptInterface
    public void recreateView() {
        LogFund.debug(TAG, "JavascriptInterface：recreateView()", false);
        if (activity == null) {
            return;
        }
        FundActivityUtil.recreateActivity(activity);
        FundOperationReportUtil.reportFund005001();

    }

    /**
     * getStatusBarHeight
     *
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        LogFund.debug(TAG, "JavascriptInterface：getStatusBarHeight()", false);
        if (activity == null) {
            // With no activity the page gets 0 rather than a measured height.
            return 0;
        }
        LogFund.debug(TAG, "getStatusBarHeight called", false);
        int height = StatusBarUtil.getStatusBarHeight(activity);
        return height;
    }

    /**
     * setSecureScreen
     *
     */
    @JavascriptInterface
    public boolean setSecureScreen(final boolean isSecureScreen) {
        LogFund.debug(TAG, "JavascriptInterface：setSecureScreen()", false);
        if (activity == null) {
            return false;
        }
        // Returns true once the change is queued, before it is applied on the UI thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applySecureScreen(isSecureScreen);
            }
        });
        return true;
    }

    /**
     * refreshToken
     *
     */
    @JavascriptInterface
    public void refreshToken(final String callbackName) {
        LogFund.debug(TAG, "JavascriptInterface：refreshToken()", false);
        // The event is reported before the whitelist check, so rejected calls are counted too.
        FundOperationReportUtil.reportFund004001();
        String runUrl = JSWhiteListUtil.getWebViewCurrentUrl(webView);
        if (!JSWhiteListUtil.hasFundRefreshTokenAccess(runUrl)) {
            LogFund.debug(TAG, "Url not in JS_bridge_fund_refreshToken JSWhiteList", false);
            return;
        }
        // The task runs on the thread pool; its FundJsResultInfo is turned into JSON and passed to
        // the page function named by callbackName.
        RefreshTokenTask task = new RefreshTokenTask(activity, new ResultCall<FundJsResultInfo>() {
            @Override
            public void onResult(FundJsResultInfo info) {
                invokeJsCallbackWithResult(callbackName, info);
            }
        });
        ThreadPoolFactory.executeByType(10010, TAG, REFRESH_TOKEN, task);
    }

    /**
     * showOrHideHead
     *
     */
    @JavascriptInterface
    public void showOrHideHead(final boolean isShowHead) {
        LogFund.debug(TAG, "JavascriptInterface：showOrHideHead()", false);
        if (activity == null) {
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyHeadVisibility(isShowHead);
            }
        });
    }

    /**
     * closeView
     *
     */
    @JavascriptInterface
    public boolean closeView() {
        LogFund.debug(TAG, "JavascriptInterface：closeView()", false);
        if (activity == null) {
            return false;
        }
        // Returns true as soon as finish is requested; the page gets no later signal.
        activity.finish();
        LogFund.debug(TAG, "closeView called", false);
        return true;
    }

    /**
     * runJsCallbackOnUi
     *
     */
    public void runJsCallbackOnUi(final String callback, final String data) {
        // loadUrl must run on the web view's thread, so the call is queued with post, whatever
        // thread delivered the result.
        webView.post(new Runnable() {
            @Override
            public void run() {
                invokeJsCallback(callback, data);
            }
        });
    }

    public final void invokeJsCallback(String functionName, String jsonStr) {
        // Only the function name goes through EncodeUtil.l; jsonStr is inserted unchanged as the
        // single argument, so it must already be a valid script expression such as JSON text.
        String url = "javascript:" + EncodeUtil.l(functionName) + "(" + jsonStr + ")";
        webView.loadUrl(url);
        // The same URL is also handed to the analytics instrumentation after it is loaded.
        WebViewInstrumentation.loadUrl(webView, url);
    }

    public final void invokeJsCallbackWithResult(final String callbackName, final FundJsResultInfo info) {
        // Gson turns a null info into the text null, so the page function is still called, with
        // null.
        String json = new Gson().toJson(info);
        runJsCallbackOnUi(callbackName, json);
    }

    public final void applySecureScreen(boolean isSecureScreen) {
        // Called only from setSecureScreen, after its null check on the activity, and on the UI
        // thread.
        HwSecureScreen.getInstance().setSecure(activity.getWindow(), isSecureScreen);
        LogFund.debug(TAG,
                "setSecureScreen called, isSecureScreen is " + isSecureScreen, false);
    }

    public final void applyHeadVisibility(boolean isShowHead) {
        // True updates the status bar and hides the action bar; false exits full screen with the
        // flags saved at construction and shows the action bar.
        if (isShowHead) {
            FundActivityUtil.updateStatusBar(activity);
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
        } else {
            FundActivityUtil.exitFullScreen(activity, systemUiVisibility);
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
        }
    }
}
