/*
 * Registers one pass with the server on a worker thread, then stores it locally and returns the
 * refreshed list of active passes of that type. run copies fields from the PassInfo into an
 * AddPassRequest, sendRequest calls PassServer synchronously, and handleResponse writes the result
 * to the database through the PassTableOperator. The given PassInfo is changed in place (user id,
 * transaction id, status) before it is inserted.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;

import java.util.List;

public class AddPassThread extends Thread {

	public static final String TAG = "AddPassThread";
	public PassCallBack callback;
	public Context context;
	public PassInfo passInfo;
	/**
	 * Table access object shared with the caller; all local inserts and reads go through it.
	 */
	public PassTableOperator tableOperator;

	public AddPassThread(PassInfo passInfo1, PassCallBack callback1,
			Context context1, PassTableOperator tableOperator1) {
		passInfo = passInfo1;
		callback = callback1;
		context = context1;
		tableOperator = tableOperator1;
		super.setName("AddPassThread");
	}

	public final void handleResponse(AddPassResponse addPassResponse) {
		LogC.infoWithFlag("AddPassThread", "handleAddPassResponse begin", false);
		// A null response returns without a callback.
		if (addPassResponse == null)
			return;
		int returnCode = addPassResponse.getReturnCode();
		if (returnCode == 0) {
			// Stamps the current account's user id and the server's transaction id on the pass;
			// the transaction id is the key later delete and update calls match on.
			String userID = AccountManager.getInstance().getAccountInfo2()
					.getUserId();
			passInfo.setUserId(userID);
			passInfo.setTransactionId(addPassResponse.getTransactionId());
			// Status 1 marks the pass active; the re-read below selects only status-1 rows, so the
			// new pass appears in the returned list.
			passInfo.setStatus(1);
			tableOperator.insert(passInfo);
			String columns[] = { "passType", "status" };
			String values[] = { passInfo.getPassType(),
					Integer.toString(1) };
			// Re-reads every active pass of this type ordered by revision, so the callback gets
			// the whole list, not just the added item.
			List<PassInfo> dbList = tableOperator.getAllItems(columns, values,
					"revision", false);
			callback.onSuccess(dbList);
		} else {
			LogC.errorWithFlagRaw(
					"AddPassThread",
					(new StringBuilder(
							"handleAddPassResponse is error,returnCode is  "))
							.append(returnCode)
							.append(", and returnDes is ")
							.append(addPassResponse.getReturnDesc()).toString(),
					false);
			callback.onError(returnCode);
			return;
		}
	}

	public final void sendRequest(AddPassRequest addPassRequest, Context context1) {
		handleResponse((new PassServer(context1, "VirtualCard"))
				.addPass(addPassRequest));
	}

	@Override
	public void run() {
		LogC.infoWithFlag("AddPassThread", "run begin", false);
		AddPassRequest addPassRequest = new AddPassRequest();
		String cardName = passInfo.getPassDataInfo();
		// Field mapping: add flag to pass source, source system to card id, source-system pass id
		// to card number, pass data info to card name.
		addPassRequest.setPassSource(passInfo.getAddFlag());
		addPassRequest.setPassType(passInfo.getPassType());
		addPassRequest.setCardId(passInfo.getSrcSystem());
		addPassRequest.setCardNo(passInfo.getSrcSystemPassId());
		addPassRequest.setCardName(cardName);
		sendRequest(addPassRequest, context);
	}
}
