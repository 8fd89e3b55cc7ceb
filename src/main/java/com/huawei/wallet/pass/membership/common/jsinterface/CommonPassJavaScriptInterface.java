/*
 * Exposes to page script, under the name "fp", a call that closes the hosting activity and an
 * asynchronous open-ID lookup for one fixed pass type. getOpenId validates on the JavaScript
 * bridge thread, then hands the server request to a pool thread through fetchOpenId. Both paths
 * answer through callJsOnUiThread, which posts evaluateJsCallback to the UI thread so the page's
 * named callback receives either the ID or a numeric code as a string.
 */
package com.huawei.wallet.pass.membership.common.jsinterface;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.utils.UIUtil;

public class CommonPassJavaScriptInterface extends BaseJSInterface {
	/**
	 * getOpenId accepts only a passType equal to this string; the check there uses the same
	 * literal.
	 */
	public static final String PASS_TYPE_WALLET = "hwpass.hpkj.gyb.pass.wallet";

	public static final String TAG = "CommonPassJavaScriptInterface";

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

	@JavascriptInterface
	public void getOpenId(String passType, String callback) {
		// The callback name goes through Html.escapeHtml and then EncodeUtil.l before being
		// spliced into a javascript: URL, and every reply addresses the transformed name.
		String callbackStr = Html.escapeHtml(callback);
		callbackStr = EncodeUtil.l(callbackStr);
		// Checks run in order and each failure replies at once: a wrong pass type gives "4", no
		// activity gives "-99", and an empty user ID gives "-13".
		if ((passType == null) || (!"hwpass.hpkj.gyb.pass.wallet".equals(passType))) {
			LogC.error(TAG, "getOpenID pass type is forbid", false);
			callJsOnUiThread(callbackStr, String.valueOf(4));
			return;
		}
		if (getAttachedActivity() == null) {
			LogC.error(TAG, "getOpenID mActivity is null", false);
			callJsOnUiThread(callbackStr, String.valueOf(-99));
			return;
		}
		String userId = AccountManager.getInstance().getUserId2();
		if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(passType))) {
			LogC.error(TAG, "userId empty is " + TextUtils.isEmpty(userId) + ",passType empty is " + TextUtils.isEmpty(passType), false);
			callJsOnUiThread(callbackStr, String.valueOf(-13));
			return;
		}
		// callbackStr is reassigned above, so it is not effectively final; this copy lets the
		// lambda capture it.
		String finalCallbackStr = callbackStr;
		ThreadPoolFactory.executeByType(10010, TAG, "getOpenId", () -> fetchOpenId(passType, finalCallbackStr));
	}

	/**
	 * Runs on the pool thread and blocks on getPosInfo. A returnCode of 0 yields the open ID,
	 * which may be empty; any other code, say 7, is sent as "7". Nothing is sent if the activity
	 * is already gone.
	 */
	public final void fetchOpenId(String passType, String callbackStr) {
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
			reportMembershipInfo("jdoe getOpenUserId finish passType # result is empty: " + passType + " # " + TextUtils.isEmpty(result));
		} else {
			result = String.valueOf(returnCode);
			reportMembershipInfo("jdoe getOpenUserId failed passType # result : " + passType + " # " + result);
		}
		callJsOnUiThread(callbackStr, result);
		LogC.log(TAG, "jdoe getOpenUserId finish passType # result : " + passType + " # " + TextUtils.isEmpty(result));
	}
 
	private static void reportMembershipInfo(String errorInfo) {
		String msg = "CommonPassJavaScriptInterface : " + errorInfo;
		BaseHianalyticsUtil.report("key_report_membership_info", msg);
	}

	/**
	 * WebView calls must happen on the UI thread, while getOpenId and fetchOpenId run on other
	 * threads.
	 */
	public final void callJsOnUiThread(String namespace, String resValue) {
		UIUtil.runOnUiThread(() -> evaluateJsCallback(namespace, resValue));
	}

	/**
	 * Does nothing once the web view is detached. With namespace "onId" and resValue "-13" the URL
	 * becomes javascript:(function(){if(typeof onId==="function")onId('-13')})().
	 */
	public final void evaluateJsCallback(String namespace, String resValue) {
		if (getAttachedWebView() == null) {
			return;
		}
		WebView curWebView = this.getAttachedWebView();
		// Calls the page callback only when it is defined as a function
		String url = "javascript:(function(){if(typeof " + namespace + "===\"function\")" + namespace + "('" + resValue + "')})()";
		curWebView.loadUrl(url);
		WebViewInstrumentation.loadUrl(curWebView, url);
	}
}
