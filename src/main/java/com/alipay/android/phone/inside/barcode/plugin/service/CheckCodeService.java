/*
 * Reports "SUCCESS" only when UserIdUtil.checkUserId accepts the request JSON and OtpManager
 * already holds a seed; otherwise it reports "UNAUTH".
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

public class CheckCodeService extends AbstractInsideService {

	@Override
	public Object startForResult(Object params) throws Exception {

		JSONObject reqJson = (JSONObject) params;

		String authResult = "UNAUTH";

		// && short-circuits, so the seed is not checked when the user id check fails.
		if (UserIdUtil.checkUserId(reqJson) && OtpManager.getInstance().hasSeed()) {
			authResult = "SUCCESS";
		}

		return buildResult(authResult);
	}

	private static Bundle buildResult(String resultCode) {
		Bundle resultBundle = new Bundle();
		resultBundle.putString("resultCode", resultCode);
		return resultBundle;
	}
}
