/*
 * Revokes barcode authorization. It first runs the account uniformity service with reLogin false
 * and only logs the answer, then calls BarcodePayRequest.closeSdk. resultCode is SUCCESS only when
 * the close result is non-null and reports success; otherwise it is FAILED.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UnAuthService extends AbstractInsideService {

	@Override
	public Object startForResult(Object params) throws Exception {

		JSONObject reqJson = (JSONObject) params;

		return unAuth(reqJson);
	}

	private static Bundle unAuth(JSONObject reqJson) throws Exception {
		Bundle resultBundle = new Bundle();
		try {
			// This mutates the caller's JSON. Uniformity errors are traced and ignored, so they
			// never prevent the close call.
			reqJson.put("reLogin", false);
			Bundle resultBundleUniformity = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", reqJson);
			LoggerFactory.getTraceLogger().debug("inside","UnAuthService::dealUniformity > " + resultBundleUniformity);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("inside", e);
		}

		boolean wipeByServer = false;
		// closeSdk is outside any try block, so an exception from it propagates to the caller.
		InsideSdkCloseResult sdkCloseRst = BarcodePayRequest.closeSdk();
		if(sdkCloseRst!=null && sdkCloseRst.success) {
			wipeByServer = true;
		}
		if(wipeByServer){
			resultBundle.putString("resultCode", "SUCCESS");
		}else {
			resultBundle.putString("resultCode", "FAILED");
		}
		return resultBundle;
	}
}
