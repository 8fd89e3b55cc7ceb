/*
 * Exchanges a JWE string for pass data with the server on a worker thread. run calls sendRequest,
 * which passes the string to PassServer synchronously, and handleResponse hands the returned JWE
 * data, or the error code and description, to the callback.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;

public class GetPassJwtDataThread extends Thread {

	public static final String TAG;
	public GetPassJwtDataCallBack callback;
	public Context context;
	public String jwe;

	public GetPassJwtDataThread(String jwe1,
			GetPassJwtDataCallBack getpassjwtdatacallback, Context context1) {
		jwe = jwe1;
		callback = getpassjwtdatacallback;
		context = context1;
		super.setName("GetPassJwtDataThread");
	}

	public final void handleResponse(GetPassJWEResponse getPassJWEResponse) {
		LogC.infoWithFlag(TAG, "handleAddPassResponse begin", false);
		// A null response returns without calling the callback.
		if (getPassJWEResponse == null)
			return;
		int returnCode = getPassJWEResponse.getReturnCode();
		String returnDes = getPassJWEResponse.getReturnDesc();
		if (returnCode == 0) {
			// On return code 0 only the response's JWE data is passed on.
			callback.success(getPassJWEResponse.getJweData());
		} else {
			LogC.errorWithFlagRaw(
					TAG,
					(new StringBuilder("handleAddPassResponse is error,returnCode is "))
							.append(returnCode).append(", and returnDes is ")
							.append(returnDes).toString(), false);
			callback.onError(returnCode, returnDes);
			return;
		}
	}

	public final void sendRequest(String jwe, Context context1) {
		LogC.infoWithFlag(TAG, "getPassJwtData begin", false);
		handleResponse((new PassServer(context1, "WALLETPASSTRUST"))
				.getPassJwe(jwe));
	}

	@Override
	public void run() {
		LogC.infoWithFlag(TAG, "run begin", false);
		sendRequest(jwe, context);
	}

	static {
		TAG = "GetPassJwtDataThread";
	}
}
