/*
 * Drives a payment session over a shared static engine in three stages: init sends the initial
 * request, pay submits the payment data, and the pay reply starts a loop of status queries. The
 * state field records which stage sent the last request. EngineListener hands each reply back
 * through handleResponse or dispatchError, and both use state to pick the init or pay callback.
 * init must run first, because pay needs the engine it creates, and clear tears that engine down
 * for every instance. startTSMPay is separate and only launches an external activity with the
 * caller's bundle.
 */
package com.unionpay.huaweipayintl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.huaweipayintl.utils.CommonUtils2;
import com.unionpay.huaweipayintl.utils.JsonUtils2;
import com.unionpay.huaweipayintl.utils.LogUtils;
import com.unionpay.huaweipayintl.utils.ResultInfo2;
import com.unionpay.huaweipayintl.utils.UPPayEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPHuaweiPayIntl {
	/**
	 * Static, so every instance shares one engine. A later init replaces it, and clear on any
	 * instance destroys it.
	 */
	protected static UPPayEngine engine;
	private String queryNumber;
	private String queryType;
	/**
	 * Queries left before polling gives up. It is reset to 20 when pay succeeds and decremented on
	 * each query sent.
	 */
	private int queryRetries = 20;
	private long engineHandle;
	// 200 = init, 201 = pay, 202 = query
	private int state = 200;
	protected String respCode = null;
	protected String respMsg = null;
	protected String respCmd = null;
	protected UPRequestCallback initCallback = null;
	protected UPRequestCallback payCallback = null;
	protected ResultInfo2 config = null;
	private UPPayEngine.ResponseListener  engineListener = new EngineListener(this);

	public UPHuaweiPayIntl() {

		System.loadLibrary("entryexprointl");
		this.config = new ResultInfo2();
	}

	public interface UPRequestCallback {
		public abstract void onResult(Bundle bundle);

		public abstract void onError(Bundle bundle);
	}

	/**
	 * Leaves state and the resp fields untouched. Only the engine, callbacks, handle, query ids
	 * and the config's message and detail are reset.
	 */
	public void clear() {
		LogUtils.logDebug("uppay", "clear  start");
		if (engine != null) {
			engine.destroy();
		}
		engine = null;
		if (this.config != null) {
			this.config.message = "";
			this.config.detail = "";
		}
		this.initCallback = null;
		this.payCallback = null;
		this.engineHandle = 0;
		this.queryNumber = "";
		this.queryType = "";
		LogUtils.logDebug("uppay", "clear  end");
	}

	public int init(Context context, Bundle bundle, UPRequestCallback callback) {
		LogUtils.logDebug("uppay", "init  start");
		// Returns -1 without side effects when any argument or config is null.
		if ((context != null) && (bundle != null) && (callback != null)
				&& (this.config != null)) {
			this.initCallback = callback;
			this.queryNumber = "";
			this.queryType = "";
			String tn = bundle.getString("tn");
			String signature = bundle.getString("signature");
			String signCertId = bundle.getString("sign_cert_id");
			String server = bundle.getString("server");
			// An empty or missing server keeps the previous detail value.
			if ((server != null) && (!TextUtils.isEmpty(server))) {
				this.config.detail = server;
			}
			this.config.code = bundle.getString("ex_mode");
			this.config.message = tn;
			this.config.state = 0;
			// ex_mode is parsed as the engine mode, so "01" gives 1. A missing or non-numeric
			// value falls back to 0.
			int mode = 0;
			try {
				mode = Integer.parseInt(this.config.code);
			} catch (NumberFormatException localNumberFormatException) {
				mode = 0;
			}
			// The engine is wired in this order: config and listener before prepare, then the
			// native environment, whose handle is stored back on the engine before any request is
			// sent.
			engine = new UPPayEngine(context);
			engine.setConfig(this.config);
			engine.setListener(this.engineListener);
			engine.prepare();
			this.engineHandle = engine.initJNIEnv(context, 1, mode, true, "5.0",
					this.config.state, tn);
			engine.setNativeHandle(this.engineHandle);
			// State is set before requestInit so that the reply is routed to the init branch of
			// handleResponse and notifyError.
			this.state = 200;
			engine.requestInit(tn, signature, signCertId, "1.0.0");
			return 0;
		}
		return -1;
	}

	public int pay(Context context, Bundle bundle, UPRequestCallback callback) {
		LogUtils.logDebug("uppay", "pay  start");
		// Needs the engine created by init; without it the call returns -1.
		if ((bundle != null) && (callback != null) && (this.config != null)
				&& (engine != null)) {
			this.payCallback = callback;
			String data = bundle.getString("data");
			// Wraps the value as one JSON member, so abc becomes "data":"abc", the same braceless
			// form that queryOrder builds.
			data = "\"data\":\"" + data + "\"";
			engine.sendRequest("pay", data, 0);
			// State 201 routes the reply to the pay branch, which starts polling.
			this.state = 201;
			return 0;
		}
		return -1;
	}

	public int startTSMPay(Context context, Bundle bundle) {
		LogUtils.logDebug("uppay", "startTSM  start");
		if ((context != null) && (this.config != null) && (bundle != null)) {
			String str2 = bundle.getString("ex_mode");
			// Modes 01 and 02 launch the activity directly. Any other mode first requires the
			// package to be installed and its signature hash to equal the fixed value below.
			if (("01".equals(str2)) || ("02".equals(str2))) {
				try {
					Intent localIntent = new Intent();
					localIntent.putExtras(bundle);
					localIntent.setClassName("com.unionpay.tsmservice",
							"com.unionpay.uppay.PayActivity");
					// An Activity gets a result back under request code 10. Other contexts cannot,
					// and they need FLAG_ACTIVITY_NEW_TASK to start an activity.
					if ((context instanceof Activity)) {
						((Activity) context).startActivityForResult(
								localIntent, 10);
					} else {
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(localIntent);
					}
				} catch (Exception localException) {
					localException.printStackTrace();
					return -1;
				}
				LogUtils.logDebug("uppay", "startTSM  end");
				return 0;
			}

			if (!CommonUtils2.isPackageInstalled(context,
					"com.unionpay.tsmservice")) {
				return -1;
			}
			String str4 = "536C79B93ACFBEA950AE365D8CE1AEF91FEA9535";
			String str5 = CommonUtils2.getSignatureHash(context,
					"com.unionpay.tsmservice");
			if (str4.equalsIgnoreCase(str5)) {
				try {
					Intent localIntent = new Intent();
					localIntent.putExtras(bundle);
					localIntent.setClassName("com.unionpay.tsmservice",
							"com.unionpay.uppay.PayActivity");
					if ((context instanceof Activity)) {
						((Activity) context).startActivityForResult(
								localIntent, 10);
					} else {
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(localIntent);
					}
				} catch (Exception localException) {
					localException.printStackTrace();
					return -1;
				}
				LogUtils.logDebug("uppay", "startTSM  end");
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Sends one status query for the qn and type saved from the pay reply. The third sendRequest
	 * argument depends on the retries left: 500 for counts 20 to 17, 1000 at 16, 2000 at 15 and
	 * 3000 below that. After pay, the first four queries therefore use 500.
	 */
	private void queryOrder() {
		int i = 0;
		switch (this.queryRetries) {
		case 15:
			i = 2000;
			break;
		case 16:
			i = 1000;
			break;
		case 17:
		case 18:
		case 19:
		case 20:
			i = 500;
			break;
		default:
			i = 3000;
		}
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("qn", this.queryNumber);
			localJSONObject.put("type", this.queryType);
			String str = localJSONObject.toString();
			// Drops the outer braces, so {"qn":"A","type":"B"} becomes "qn":"A","type":"B", a
			// member list like the one pay sends.
			str = str.substring(1, str.length() - 1);
			engine.sendRequest("query", str, i);
			this.state = 202;
			this.queryRetries -= 1;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			notifyError("01", "query接口拼装参数json异常");
		}
	}

	/**
	 * Reports through the callback that matches state: init's for 200, and pay's for 201 and 202.
	 * Any other state reports nothing.
	 */
	private void notifyError(String paramString1, String paramString2) {
		Bundle localBundle = null;
		localBundle = new Bundle();
		localBundle.putString("error_code", paramString1);
		localBundle.putString("error_msg", paramString2);
		switch (this.state) {
		case 200:
			if (this.initCallback != null) {
				this.initCallback.onError(localBundle);
			}
			LogUtils.logDebug("uppay", 
					"init  onError:" + paramString1 + " errorMsg:" + paramString2);
			break;
		case 202:
			if (this.payCallback != null) {
				this.payCallback.onError(localBundle);
			}
			LogUtils.logDebug("uppay", 
					"query  onError:" + paramString1 + " errorMsg:" + paramString2);
			break;
		case 201:
			if (this.payCallback != null) {
				this.payCallback.onError(localBundle);
			}
			LogUtils.logDebug("uppay", 
					"pay  onError:" + paramString1 + " errorMsg:" + paramString2);
		}
	}

	/**
	 * Handles a successful reply's params object according to the stage that sent the request.
	 */
	public static void handleResponse(UPHuaweiPayIntl paramUPAsiaTransInt,
			JSONObject paramJSONObject) {
		Bundle localBundle = null;
		String str3 = null;
		String str4 = null;
		switch (paramUPAsiaTransInt.state) {
		case 200:
			// The sid and secret from the init reply are stored on the engine before the init
			// callback runs.
			if (engine != null) {
				engine.setSessionId(JsonUtils2.getString(paramJSONObject, "sid"));
				engine.setSecret(JsonUtils2.getString(paramJSONObject, "secret"));
			}
			localBundle = new Bundle();
			if (paramUPAsiaTransInt.config != null) {
				localBundle.putString("tn", paramUPAsiaTransInt.config.message);
			}
			String str2 = JsonUtils2.getString(paramJSONObject,
					"application_data");
			localBundle.putString("application_data", str2);
			str2 = JsonUtils2.getString(paramJSONObject, "sup_card_attr");
			localBundle.putString("sup_card_attr", str2);
			JSONObject localObject = JsonUtils2.getJsonObject(paramJSONObject,
					"f55");
			str2 = JsonUtils2.getString(localObject, "trans_type");
			localBundle.putString("trans_type", str2);
			// Only these six names are copied from the huawei_order name/value list. Other names
			// and null items are skipped, and a later duplicate name overwrites an earlier one.
			JSONArray localArray = JsonUtils2.getJsonArray(paramJSONObject,
					"huawei_order");
			if (localArray != null) {
				for (int i = 0; i < localArray.length(); i++) {
					Object localObject2 = JsonUtils2.getArrayItem(
							localArray, i);
					if (localObject2 == null) {
						continue;
					}
					JSONObject localJSONObject = (JSONObject) localObject2;
					str3 = JsonUtils2.getString(localJSONObject, "name");
					str4 = JsonUtils2.getString(localJSONObject, "value");
					if ("mchnt_nm".equals(str3)) {
						localBundle.putString("mchnt_nm", str4);
					}
					if ("mchnt_cd".equals(str3)) {
						localBundle.putString("mchnt_cd", str4);
					}
					if ("order_amt".equals(str3)) {
						localBundle.putString("order_amt", str4);
					}
					if ("discount_amt".equals(str3)) {
						localBundle.putString("discount_amt", str4);
					}
					if ("pay_amt".equals(str3)) {
						localBundle.putString("pay_amt", str4);
					}
					if ("order_currency".equals(str3)) {
						localBundle.putString("order_currency", str4);
					}
				}
			}
			if (paramUPAsiaTransInt.initCallback != null) {
				paramUPAsiaTransInt.initCallback.onResult(localBundle);
			}
			LogUtils.logDebug("uppay", "init  onResult");
			break;
		case 201:
			paramUPAsiaTransInt.queryNumber = JsonUtils2.getString(
					paramJSONObject, "qn");
			paramUPAsiaTransInt.queryType = JsonUtils2.getString(
					paramJSONObject, "type");
			// A fresh pay reply restarts the query budget at 20 before the first query.
			paramUPAsiaTransInt.queryRetries = 20;
			LogUtils.logDebug("uppay", "pay  success");
			LogUtils.logDebug("uppay", "query  start");
			paramUPAsiaTransInt.queryOrder();
			break;
		case 202:
			str3 = JsonUtils2.getString(paramJSONObject, "status");
			str4 = JsonUtils2.getString(paramJSONObject, "reserved");
			JsonUtils2.getString(paramJSONObject, "fail_msg");
			String str5 = JsonUtils2.getString(paramJSONObject,
					"custom_status");
			String str1 = JsonUtils2.getString(paramJSONObject, "custom_msg");
			// Status 01 means keep polling while retries remain. Status 00 reports success even on
			// the last query, and anything else is a failure.
			if ((paramUPAsiaTransInt.queryRetries > 0)
					&& (str3.equalsIgnoreCase("01"))) {
				paramUPAsiaTransInt.queryOrder();
			} else if (str3.equalsIgnoreCase("00")) {
				LogUtils.logDebug("uppay", "query  success:" + str3);
				Bundle resultData = new Bundle();
				Bundle results = new Bundle();
				results.putString("pay_result", "success");
				resultData.putBundle("pay_result", results);
				resultData.putString("reserved", str4);
				if (paramUPAsiaTransInt.payCallback != null) {
					paramUPAsiaTransInt.payCallback.onResult(resultData);
				}
			} else {
				LogUtils.logDebug("uppay", "query  fail:" + str3);
				localBundle = new Bundle();
				Bundle localBundle2 = new Bundle();
				localBundle2.putString("pay_result", "fail");
				localBundle.putBundle("pay_result", localBundle2);
				// A failure uses the server's custom status and message when the status is 03 or
				// retries remain. Otherwise it reports code 7, for example for status 01 after all
				// 20 queries.
				if ((str3.equalsIgnoreCase("03"))
						|| (paramUPAsiaTransInt.queryRetries > 0)) {
					localBundle.putString("error_code", str5);
					localBundle.putString("error_msg", str1);
				} else {
					localBundle.putString("error_code", "7");
					localBundle.putString("error_msg", "交易结果查询超时");
				}
				if (paramUPAsiaTransInt.payCallback != null) {
					paramUPAsiaTransInt.payCallback.onError(localBundle);
				}
			}
			break;
		}
	}

	/**
	 * Static bridge that lets EngineListener reach the private notifyError.
	 */
	public static void dispatchError(UPHuaweiPayIntl paramUPAsiaTransInt,
			String paramString1, String paramString2) {
		paramUPAsiaTransInt.notifyError(paramString1, paramString2);
	}
}
