/*
 * Sends a JWT-encoded pass to the trusteeship server on its own thread and reports the server's
 * reply through an AddPassCallBack. run builds the request from the flag and JWT given to the
 * constructor, sendRequest calls PassServer synchronously on this thread, and handleResponse maps
 * the reply to the callback. Callbacks therefore run on this worker thread, not on the caller's
 * thread.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;

public class AddPassByJwtThread extends Thread {

	public static final String TAG;
	public int addFlag;
	public AddPassCallBack callback;
	public Context context;
	public String jwtData;

	public AddPassByJwtThread(int addFlag1, String jwtData1,
			AddPassCallBack callback1, Context context1) {
		jwtData = jwtData1;
		addFlag = addFlag1;
		callback = callback1;
		context = context1;
		super.setName(TAG);
	}

	/**
	 * A null response returns without calling either callback method, so the caller gets no result
	 * in that case.
	 */
	public final void handleResponse(AddPassByJwtResponse addPassByJwtResponse) {
		LogC.infoWithFlag(TAG, "handleAddPassResponse begin", false);
		if (addPassByJwtResponse == null)
			return;
		int returnCode = addPassByJwtResponse.getReturnCode();
		String returnDes = addPassByJwtResponse.getReturnDesc();
		// Return code 0 means success; the pass data list and the server's separate result code
		// are passed together.
		if (returnCode == 0) {
			callback.onSuccess(addPassByJwtResponse.getPassDataList(),
					addPassByJwtResponse.getResultCode());
		} else {
			LogC.errorWithFlagRaw(
					TAG,
					(new StringBuilder("handleAddPassResponse is error,returnCode is "))
							.append(returnCode).append(", and returnDes is ")
							.append(returnDes).toString(), false);
			// Any non-zero code goes to the caller with the server's description.
			callback.onError(returnCode, returnDes);
			return;
		}
	}

	public final void sendRequest(AddPassByJwtRequest addPassByJwtRequest,
			Context context1) {
		LogC.infoWithFlag(TAG, "addPassByJwtToServer begin", false);
		handleResponse((new PassServer(context1, "WalletTrusteeship"))
				.addPassByJwt(addPassByJwtRequest));
	}

	@Override
	public void run() {
		LogC.infoWithFlag(TAG, "run begin", false);
		AddPassByJwtRequest addPassByJwtRequest = new AddPassByJwtRequest();
		// The add flag is sent as the request's status field and the JWT string as its data.
		addPassByJwtRequest.setStatus(addFlag);
		addPassByJwtRequest.setData(jwtData);
		sendRequest(addPassByJwtRequest, context);
	}

	static {
		TAG = "AddPassByJwtThread";
	}
}
