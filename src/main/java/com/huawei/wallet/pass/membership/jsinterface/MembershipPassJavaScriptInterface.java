/*
 * JavaScript bridge named "fp" for membership pass pages. It can add a pass, check whether a pass
 * type is already stored, fetch the openId for a pass type, open the payment authorization screen,
 * share a link, and close the page. addPass does its work on the calling bridge thread; around
 * that work it shows a progress dialog on the UI thread, except for one pass type, and it finishes
 * the activity on success. getOpenId follows the same path as CommonPassJavaScriptInterface
 * (checks, then a pool-thread request, then a callback), but it accepts any non-empty pass type.
 * Every UI change is posted with runOnUiThread.
 */
package com.huawei.wallet.pass.membership.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.mall.PassPaymentAuthorizationActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class MembershipPassJavaScriptInterface extends BaseJSInterface {


    private static final String TAG = "MembershipPassJavaScriptInterface";
    /**
     * For this pass type, addPass shows no progress dialog and does not close the page on success.
     */
    private static final String NO_PROGRESS_PASS_TYPE = "101080403";

    /**
     * 添加卡券
     * 
     * @param passType passType
     * @param passData passData
     * @return 添加结果的 JSON
     */
    @JavascriptInterface
    public String addPass(final String passType, final String passData) {
        // Returns an empty string instead of JSON when no activity is attached or when
        // CheckOwnerUtil.isNotOwner is true, so the page must treat "" as a failure.
        if (this.getAttachedActivity() == null) {
            LogC.e(TAG, "addPass mActivity is null", false);
            return "";
        }
        if (CheckOwnerUtil.isNotOwner(this.getAttachedActivity())) {
            LogC.i(TAG, " is not owner", false);
            return "";
        }
        // The same condition guards the dismissal block below, so every dialog shown here is also
        // dismissed.
        if (!TextUtils.isEmpty(passType) && !NO_PROGRESS_PASS_TYPE.equals(passType)) {
            this.getAttachedActivity().runOnUiThread(new Runnable() {
                public void run() {
                    MembershipPassJavaScriptInterface.this.showProgress2(R.string.wallet_main_loading);
                }
            });
        }
        boolean isFinish = false;
        IPassManagerImpl passManager = new IPassManagerImpl();
        // A blocking call on the bridge thread: the JavaScript caller waits until the pass manager
        // returns. The third argument is "H5".
        PassResponseInfo response = passManager.addPass(passType, passData, "H5");
        // Only return code 0 marks the add as finished and closes the page.
        if (response.getPassReturnCode() == 0) {
            isFinish = true;
        }
        LogC.i(TAG, "addPass 2 getPassReturnCode::" + response.getPassReturnCode(), false);
        BaseHianalyticsUtil.reportLog("key_report_membership_info",
                "addPass 2 " + " getPassReturnCode:: " + response.getPassReturnCode());
        LogC.i(TAG, "addPass getPassReturnCode" + response.getPassReturnCode(), false);
        if (!TextUtils.isEmpty(passType) && !NO_PROGRESS_PASS_TYPE.equals(passType)) {
            // Copied into a final local so the anonymous Runnable can read it.
            final boolean finalIsFinish = isFinish;
            this.getAttachedActivity().runOnUiThread(new Runnable() {
                public void run() {
                    MembershipPassJavaScriptInterface.this.dismissProgress();
                    // The dialog is dismissed before finishing. On failure the page stays open so
                    // the JSON result can be handled.
                    if (finalIsFinish) {
                        MembershipPassJavaScriptInterface.this.getAttachedActivity().finish();
                    }
                }
            });
        }
        // The whole PassResponseInfo object is turned into JSON with Gson, so the page receives
        // its return code and other fields.
        return new Gson().toJson(response);
    }

    /**
     * Does nothing unless the attached activity is a BaseActivity; showProgress2 follows the same
     * rule.
     */
    private void dismissProgress() {
        if ((this.getAttachedActivity() instanceof BaseActivity)) {
            ((BaseActivity) this.getAttachedActivity()).cancelProgress();
        }
    }

    private void showProgress2(int resourceId) {
        if ((this.getAttachedActivity() instanceof BaseActivity)) {
            ((BaseActivity) this.getAttachedActivity()).showProgress(this.getAttachedActivity().getResources().getString(resourceId));
        }
    }
    
    /**
     * 检查卡券是否存在
     * 
     * @param passType passType
     * @return true存在 false不存在
     */
    @JavascriptInterface
    public boolean checkPassExist(String passType) {
        LogC.i(TAG, "checkPassExist enter", false);
        // A null or empty pass type returns false without querying the pass manager.
        if (TextUtils.isEmpty(passType)) {
            LogC.i(TAG, "checkPassExist passType is empty", false);
            return false;
        }else{
            LogC.d(TAG, "checkPassExist passType::" + passType, false);
            IPassManagerImpl passManager = new IPassManagerImpl();
            List<IPassData> queryPassDatas = passManager.getPassData(passType);
            // Returns true only for a non-null list with at least one entry; a null or empty list
            // falls through to false.
            if (queryPassDatas != null && queryPassDatas.size() > 0) {// 要判断返回的数量是否大于0
                LogC.i(TAG, "checkPassExist passType is size not empty", false);
                return true;
            }
        }
        LogC.i(TAG, "checkPassExist end", false);
        return false;
    }

    /**
     * 根据标识获取openId
     * 
     * @param passType
     * @param callBack 与js交互回调方法
     */
    @JavascriptInterface
    public void getOpenId(final String passType, String callBack) {
        final String callback = Html.escapeHtml(callBack);

        // Unlike the version in CommonPassJavaScriptInterface, there is no allow-list here: any
        // non-empty pass type is sent to the server.
        if (this.getAttachedActivity() == null) {
            LogC.e(TAG, "getOpenID mActivity is null", false);
            callJsCallback(callback, "-99");
            return;
        }
        final String userId = AccountManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(passType)) {
            LogC.e(TAG, "userId empty is " + TextUtils.isEmpty(userId) + ",passType empty is "
                + TextUtils.isEmpty(passType), false);
            callJsCallback(callback, "-13");
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PassTaskServer task = new PassTaskServer(getAttachedActivity());
                GetPosInfoRequest request = new GetPosInfoRequest();
                request.setModule(passType);
                GetPosInfoResponse getPosInfoResponse = task.getPosInfo(request);
                String result;
                // Same rule as before: code 0 sends the openId, and any other code is sent as its
                // decimal string.
                if (getPosInfoResponse.returnCode == 0) {
                    result = getPosInfoResponse.getOpenId();
                    reportMembershipLog("acmepay getOpenUserId finish passType # result : " + passType + " # " + result);
                } else {
                    result = String.valueOf(getPosInfoResponse.returnCode);
                    reportMembershipLog("acmepay getOpenUserId failed passType # result : " + passType + " # " + result);
                }
                callJsCallback(callback, result);
                LogC.d(TAG, "acmepay getOpenUserId finish passType # result : " + passType + " # " + result);
            }
        });
    }

    /**
     * Same URL format as CommonPassJavaScriptInterface: the named function runs only if the page
     * defines it, and the result is passed as one quoted string argument.
     */
    private void callJsCallback(final String callBack, final String result) {
        Activity activity = this.getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "callJsCallback activity is null", false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MembershipPassJavaScriptInterface.this.getAttachedWebView().loadUrl("javascript:(function(){if(typeof " + callBack
                    + "===\"function\")" + callBack + "('" + result + "')})()");
            }
        });
    }

    /**
     * 跳转至授权信息页面
     * @param passType passType
     */
    @JavascriptInterface
    public void jumpAuthorizionInfo(final String passType) {
        LogC.i(TAG, "jumpAuthorizionInfo passType" + passType, false);
        // Starts the authorization screen from the UI thread with the pass type as the "passType"
        // extra. Request code 1000 lets the activity recognise the result when it comes back.
        this.getAttachedActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MembershipPassJavaScriptInterface.this.getAttachedActivity(), PassPaymentAuthorizationActivity.class);
                intent.putExtra("passType", passType);
                SafeStartActivityUtil.startActivityForResult(MembershipPassJavaScriptInterface.this.getAttachedActivity(), intent, 1000);
            }
        });
    }

    /**
     * 分享卡券链接
     * @param title 标题
     * @param description 描述
     * @param url url
     */
    @JavascriptInterface
    public void sharePassUrl(String title, String description, String url) {
        // When either app checked by ShareUtil is installed, the app's own share dialog opens with
        // request code 10000 and no transition animation. Otherwise the text is handed to the
        // system share sheet.
        if (ShareUtil.isWechatInstalled(this.getAttachedActivity()) || ShareUtil.isWeiboInstalled(this.getAttachedActivity())) {
            ShareDialogActivity.startShareDialogWithText(this.getAttachedActivity(), title,
                    description, url, 10000);
            this.getAttachedActivity().overridePendingTransition(0, 0);
        } else {
            ShareUtil.shareTextToSystem(this.getAttachedActivity(), title, description, url);
        }
    }

    @Override
    public String getJSInterfaceName() {
        // The same name that CommonPassJavaScriptInterface uses.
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
     * Uses the same analytics key as CommonPassJavaScriptInterface; the TAG prefix tells the two
     * apart.
     */
    private static void reportMembershipLog(String value) {
        BaseHianalyticsUtil.reportLog("key_report_membership_info", TAG + " : " + value);
    }
}
