/*
 * Bridge object the payment page calls under the name payObject. It builds a ResultModules with
 * state 1 and the success text when the result is exactly "true", and state 2 with the failure
 * text otherwise. It then sends this as a what=2 message on the activity's static handler and
 * finishes the activity.
 */
package ehoo.jfb.jhf.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

import ehoo.jfb.jhf.bean.ResultModules;
import ehoo.jfb.jhf.utils.ResUtils;

class TenPayJavaScriptInterface implements JavaScriptInterface {
	final CFTPayActivity activity;

	TenPayJavaScriptInterface(CFTPayActivity tenPayActivity) {
		this.activity = tenPayActivity;
	}

	@Override
	@JavascriptInterface
	public  void jsSetPayResult(String result, String totalFee) {
		// The comparison is case-sensitive, so "TRUE" counts as a failure, and a null result
		// throws.
		String payResult = result.equals("true")?"success":"fail";
		ResultModules resultModules = new ResultModules();
		if (payResult.equalsIgnoreCase("success")) {
			resultModules.setResultState(1);
			resultModules.setResultContent(ResUtils.getString(activity,"ckyc_jhf_recharge_success_content"));
		} else {
			resultModules.setResultState(2);
			resultModules.setResultContent(ResUtils.getString(activity,"ckyc_jhf_recharge_fail_content"));
		}

		// With no handler set, nothing is sent and the activity stays open.
		if (CFTPayActivity.mHandler != null) {
			Message message = Message.obtain();
			message.obj = resultModules;
			message.what = 2;
			CFTPayActivity.mHandler.sendMessage(message);
			activity.finish();
		}
	}
}
