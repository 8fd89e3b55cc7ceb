/*
 * Bridges page script, under the name "fp", to membership-pass operations: closing the host
 * activity, fetching an open ID, opening the payment authorization screen, adding a pass, checking
 * whether a pass type exists locally, and sharing a link. Open-ID lookups validate on the bridge
 * thread, fetch on a pool thread and reply through callJsFunction on the UI thread. An owner check
 * from CheckOwnerUtil takes the place of a fixed pass type. addPass and checkPassExist return
 * their results directly to the calling script. The static wrappers near the end let the anonymous
 * Runnables reach the attached activity, the progress dialog and the web view.
 */
package com.huawei.wallet.pass.membership.common.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.mall.PassPaymentAuthorizationActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class MembershipPassJavaScriptInterface extends BaseJSInterface {
	public static final String TAG = "MembershipPassJavaScriptInterface";

	/**
	 * addPass shows no loading progress and never finishes the activity for this pass type.
	 */
	public static final String MALL_PASS_TYPE = "101080403";

    /**
     * sharePassUrl passes the same value, written as the literal 10000, as the share dialog's
     * request code.
     */
    public static final int SHARE_REQUEST_CODE = 10000;

	@JavascriptInterface
	public void closeWebview() {
		if (getAttachedActivity() != null) {
			LogC.info(TAG, "js : closeWebview", false);
			getAttachedActivity().finish();
		}
	}

	@Override
	public String getJSInterfaceName() {
		return "fp";
	}

	/**
	 * Replies through callJsFunction with "-99" when no activity is attached, with "4" when
	 * CheckOwnerUtil.isNotOwner reports true, and with "-13" when the user ID or passType is
	 * empty. Otherwise the server lookup goes to a pool thread. Any non-empty passType is
	 * accepted.
	 */
	@JavascriptInterface
	public void getOpenId(String passType, String callback) {
		String callbackStr = Html.escapeHtml(callback);
		callbackStr = EncodeUtil.l(callbackStr);
		if (getAttachedActivity() == null) {
			LogC.error(TAG, "getOpenID mActivity is null", false);
			callJsFunction(callbackStr, String.valueOf(-99));
			return;
		}
		if (CheckOwnerUtil.isNotOwner(getAttachedActivity())) {
			LogC.info(TAG, "getOpenID is not owner", false);
			callJsFunction(callbackStr, String.valueOf(4));
			return;
		}
		String userId = AccountManager.getInstance().getUserId2();
		if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(passType))) {
			LogC.error(TAG, "userId empty is " + TextUtils.isEmpty(userId) + ",passType empty is " + TextUtils.isEmpty(passType), false);
			callJsFunction(callbackStr, String.valueOf(-13));
			return;
		}
		// Copied because callbackStr was reassigned, and a lambda may only capture effectively
		// final locals.
		String finalCallbackStr = callbackStr;
		ThreadPoolFactory.executeByType(10010, TAG, "getOpenId", () -> fetchOpenId(passType, finalCallbackStr));
	}

	/**
	 * Rechecks the activity because it runs later on a pool thread. The result is the open ID when
	 * returnCode is 0; otherwise it is the code itself as text, for example "-2" for a returnCode
	 * of -2.
	 */
	private void fetchOpenId(String passType, String callbackStr) {
		if (getAttachedActivity() == null) {
			return;
		}
		PassTaskServer passTaskServer = new PassTaskServer(getAttachedActivity());
		GetPosInfoRequest getPosInfoRequest = new GetPosInfoRequest();
		getPosInfoRequest.setModule(passType);
		GetPosInfoResponse getPosInfoResponse = passTaskServer.getPosInfo(getPosInfoRequest);
		int returnCode = getPosInfoResponse.returnCode;
		String result;
		if (returnCode == 0) {
			result = getPosInfoResponse.getOpenId();
			reportMembershipInfo("fenvetix getOpenUserId finish passType # result is empty: " + passType + " # " + TextUtils.isEmpty(result));
		} else {
			result = String.valueOf(returnCode);
			reportMembershipInfo("fenvetix getOpenUserId failed passType # result : " + passType + " # " + result);
		}
		callJsFunction(callbackStr, result);
		LogC.log(TAG, "fenvetix getOpenUserId finish passType # result is empty : " + passType + " # " + TextUtils.isEmpty(result));
	}

	@JavascriptInterface
	public void jumpAuthorizionInfo(String passType) {
        LogC.info(TAG, "jumpAuthorizionInfo passType" + passType, false);
		// The activity is read inside the Runnable on the UI thread, so a detach before it runs
		// turns the call into a no-op.
		UIUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity curContext = getActivityForJump(MembershipPassJavaScriptInterface.this);
				if (curContext == null) {
                    return;
                }
				Intent intent = new Intent(curContext, PassPaymentAuthorizationActivity.class);
				intent.putExtra("passType", passType);
				SafeStartActivityUtil.startActivityForResultPlain(curContext, intent, 1000);
			}
		});
	}

	/**
	 * Runs synchronously on the bridge thread and returns the PassResponseInfo serialized by Gson.
	 * It returns an empty string when no activity is attached or the owner check fails. resumePass
	 * is told the source is "H5". Progress and finishing apply only to a non-empty passType other
	 * than MALL_PASS_TYPE; for "101080403" or an empty type the call just returns the JSON.
	 */
	@JavascriptInterface
	public String addPass(String passType, String passData) {
		if (getAttachedActivity() == null) {
			LogC.error(TAG, "addPass mActivity is null", false);
			return "";
		}
		if (CheckOwnerUtil.isNotOwner(getAttachedActivity())) {
			LogC.info(TAG, " is not owner", false);
			return "";
		}
		// The spinner is posted to the UI thread so it can appear while resumePass blocks this
		// thread.
		if ((!TextUtils.isEmpty(passType)) && (!MALL_PASS_TYPE.equals(passType))) {
			UIUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MembershipPassJavaScriptInterface.showLoadingProgress(MembershipPassJavaScriptInterface.this, R.string.wallet_main_loading);
				}
			});
		}
		PassResponseInfo passResponseInfo = new IPassManagerImpl().resumePass(passType, passData, "H5");
		// A return code of 0 counts as success; the flag is final so the Runnable below can read
		// it.
		final boolean isSuccess = passResponseInfo.getPassReturnCode() == 0;
		LogC.info(TAG, "addPass 2 getPassReturnCode::" + passResponseInfo.getPassReturnCode(), false);
		BaseHianalyticsUtil.report("key_report_membership_info", "addPass 2  getPassReturnCode:: " + passResponseInfo.getPassReturnCode());
		LogC.info(TAG, "addPass getPassReturnCode" + passResponseInfo.getPassReturnCode(), false);
		if ((!TextUtils.isEmpty(passType)) && (!MALL_PASS_TYPE.equals(passType))) {
			UIUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MembershipPassJavaScriptInterface.dismissProgress(MembershipPassJavaScriptInterface.this);
					// On success the hosting activity finishes after the spinner is dismissed; on
					// failure the page stays open.
					if ((isSuccess) && (MembershipPassJavaScriptInterface.getActivityFromOuter(MembershipPassJavaScriptInterface.this) != null)) {
						MembershipPassJavaScriptInterface.getActivityForFinish(MembershipPassJavaScriptInterface.this).finish();
					}
				}
			});
		}
		return new Gson().toJson(passResponseInfo);
	}

	@JavascriptInterface
	public boolean checkPassExist(String passType) {
		LogC.info(TAG, "checkPassExist enter", false);
		if (TextUtils.isEmpty(passType)) {
			LogC.info(TAG, "checkPassExist passType is empty", false);
			return false;
		}
		LogC.debug(TAG, "checkPassExist passType::" + passType, false);
		List<IPassData> dataList = new IPassManagerImpl().listPassDataByType(passType);
		if ((dataList != null) && (dataList.size() > 0)) {
			LogC.info(TAG, "checkPassExist passType is size not empty", false);
			return true;
		}
		LogC.info(TAG, "checkPassExist end", false);
		return false;
	}

	/**
	 * Only a BaseActivity host has this progress dialog; any other activity, or none, makes this a
	 * no-op.
	 */
	private void cancelProgress5() {
		Activity tempActivity = getAttachedActivity();
		if ((tempActivity instanceof BaseActivity)) {
			((BaseActivity) tempActivity).cancelProgress();
		}
	}

	/**
	 * The message text is resolved from the application context, not the activity; hosts that are
	 * not a BaseActivity show no dialog.
	 */
	private void showProgressByResId(int resId) {
		Activity tempActivity = getAttachedActivity();
		if ((tempActivity instanceof BaseActivity)) {
			((BaseActivity) tempActivity).showProgress(BaseJs.getApplication().getString(resId));
		}
	}

	private static void reportMembershipInfo(String errorInfo) {
		String msg = "MembershipPassJavaScriptInterface : " + errorInfo;
		BaseHianalyticsUtil.report("key_report_membership_info", msg);
	}

	/**
	 * Does nothing without an attached activity. When ShareUtil reports isWechatInstalled or
	 * isWeiboInstalled, the in-app share dialog opens with request code 10000 and a zero-duration
	 * transition; otherwise ShareUtil.shareTextToSystem handles the text.
	 */
	@JavascriptInterface
	public void sharePassUrl(String title, String content, String url) {
        Activity curContext = getAttachedActivity();
        if (curContext == null) {
			return;
		}
        if ((ShareUtil.isWechatInstalled(BaseJs.getApplication())) || (ShareUtil.isWeiboInstalled(BaseJs.getApplication()))) {
            ShareDialogActivity.startShareDialogWithText(curContext, title, content, url, 10000);
            curContext.overridePendingTransition(0, 0);
        } else {
            ShareUtil.shareTextToSystem(curContext, title, content, url);
        }
	}

	/**
	 * These static forwarders give the anonymous Runnables access to the outer object's instance
	 * methods. Each one only delegates, and both web view getters return the same attached web
	 * view.
	 */
	public static void showLoadingProgress(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface, int paramInt) {
		paramMembershipPassJavaScriptInterface.showProgressByResId(paramInt);
	}

	public static Activity getActivityFromOuter(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		return paramMembershipPassJavaScriptInterface.getAttachedActivity();
	}

	public static Activity getActivityForFinish(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		return paramMembershipPassJavaScriptInterface.getAttachedActivity();
	}

	public static Activity getActivityForJump(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		return paramMembershipPassJavaScriptInterface.getAttachedActivity();
	}

	public static void dismissProgress(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		paramMembershipPassJavaScriptInterface.cancelProgress5();
	}

	public static WebView getWebViewForScript(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		return paramMembershipPassJavaScriptInterface.getAttachedWebView();
	}
	public static WebView getWebViewForLoad(MembershipPassJavaScriptInterface paramMembershipPassJavaScriptInterface) {
		return paramMembershipPassJavaScriptInterface.getAttachedWebView();
	}

	/**
	 * Posts the script to the UI thread, where WebView calls must run, and skips it once the web
	 * view is detached. With namespace "cb" and resValue "4" the script is
	 * javascript:(function(){if(typeof cb==="function")cb('4')})().
	 */
	private void callJsFunction(String namespace, String resValue) {
		UIUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MembershipPassJavaScriptInterface.getWebViewForScript(MembershipPassJavaScriptInterface.this) == null){
                    return;
                }
				WebView curWebView = getWebViewForLoad(MembershipPassJavaScriptInterface.this);
				// Calls the page callback only when it is defined as a function
				String url = "javascript:(function(){if(typeof " + namespace + "===\"function\")" + namespace + "('" + resValue + "')})()";
				curWebView.loadUrl(url);
				WebViewInstrumentation.loadUrl(curWebView, url);
			}
		});
	}
}
