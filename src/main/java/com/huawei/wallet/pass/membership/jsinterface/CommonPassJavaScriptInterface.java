/*
 * Exposes to WebView JavaScript, under the name "fp", a way to fetch the user's openId for one
 * allowed pass type and to close the hosting activity. getOpenId first checks the pass type, the
 * attached activity and the signed-in account, and reports each failure as a code string. When all
 * checks pass, it runs a server request on a pool thread and returns either the openId or the
 * server's return code. Every answer goes through callJsCallback, which moves to the UI thread and
 * runs a javascript: URL that calls the page's named function. The outcome of each request is also
 * sent to analytics.
 */
package com.huawei.wallet.pass.membership.jsinterface;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;

public class CommonPassJavaScriptInterface extends BaseJSInterface {


    private static final String TAG = "CommonPassJavaScriptInterface";


    /**
     * 根据标识获取openId
     * 
     * @param passType 标识
     * @param callBack 与js交互回调方法
     */
    @JavascriptInterface
    public void getOpenId(final String passType, String callBack) {
        // The callback name goes through Html.escapeHtml before it is placed into the JavaScript
        // source that callJsCallback builds.
        final String callback = Html.escapeHtml(callBack);
        // Only this one pass type is accepted; any other value, including null, gets code "4".
        if (passType == null || !"hwpass.hpkj.gyb.pass.wallet".equals(passType)) {
            LogC.e(TAG, "getOpenID pass type is forbid", false);
            callJsCallback(callback, "4");
            return;
        }
        if (this.getAttachedActivity() == null) {
            LogC.e(TAG, "getOpenID mActivity is null", false);
            callJsCallback(callback, "-99");
            return;
        }
        final String userId = AccountManager.getInstance().getAccountId();
        // An empty account id gives code "-13". The id itself is never sent and only controls
        // whether the request is made.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(passType)) {
            LogC.e(TAG, "userId empty is " + TextUtils.isEmpty(userId) + ",passType empty is "
                + TextUtils.isEmpty(passType), false);
            callJsCallback(callback, "-13");
            return;
        }
        // The server request runs on a pool thread, not on the JavaScript bridge thread, and its
        // answer returns to the page through callJsCallback.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PassTaskServer task = new PassTaskServer(getAttachedActivity());
                GetPosInfoRequest request = new GetPosInfoRequest();
                request.setModule(passType);
                GetPosInfoResponse getPosInfoResponse = task.getPosInfo(request);
                String result;
                // Return code 0 sends the openId; any other code is sent as its decimal string.
                // For example, returnCode 5 reaches the page as "5".
                if (getPosInfoResponse.returnCode == 0) {
                    result = getPosInfoResponse.getOpenId();
                    reportMembershipLog("jdoe getOpenUserId finish " + "passType # result : " + passType + " # " + result);
                } else {
                    result = String.valueOf(getPosInfoResponse.returnCode);
                    reportMembershipLog("jdoe getOpenUserId failed " + "passType # result : " + passType + " # "
                        + result);
                }
                callJsCallback(callback, result);
                LogC.d(TAG, "jdoe getOpenUserId finish passType # result : " + passType + " # " + result);
            }
        });
    }

    /**
     * Builds and runs a javascript: URL. For example, callback "onId" with result "abc" gives
     * javascript:(function(){if(typeof onId==="function")onId('abc')})(). The typeof check means
     * nothing is called when the page has no such function.
     */
    private void callJsCallback(final String callBack, final String result) {
        Activity activity = this.getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "callJsCallback activity is null", false);
            return;
        }
        // WebView methods must run on the UI thread, but callers of this method may be on the
        // bridge thread or a pool thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonPassJavaScriptInterface.this.getAttachedWebView().loadUrl("javascript:(function(){if(typeof " + callBack
                    + "===\"function\")" + callBack + "('" + result + "')})()");
            }
        });
    }

    @Override
    public String getJSInterfaceName() {
        // The page reaches this object under this name. MembershipPassJavaScriptInterface returns
        // the same name.
        return "fp";
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void closeWebview() {
        // Does nothing when no activity is attached.
        if (this.getAttachedActivity() != null) {
            LogC.i(TAG, "js : closeWebview", false);
            this.getAttachedActivity().finish();
        }
    }

    /**
     * All entries share one analytics key and start with TAG, so the two bridge classes can be
     * told apart.
     */
    private static void reportMembershipLog(String value) {
        BaseHianalyticsUtil.reportLog("key_report_membership_info", TAG + " : " + value);
    }
}
