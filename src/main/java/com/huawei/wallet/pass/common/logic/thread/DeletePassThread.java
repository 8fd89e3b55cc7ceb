/*
 * Deletes one pass on the server from a worker thread and mirrors the deletion locally as a status
 * change. run builds a DeletePassRequest from the PassInfo, sendRequest calls PassServer
 * synchronously with the stored context, and handleResponse updates the database and the callback.
 * Rows are not removed: the matching row is set to status 0, and the list returned to the caller
 * contains only status-1 rows, so the deleted pass drops out of it. Failures are logged and also
 * sent at once to the analytics report.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.DeletePassRequest;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.pass.common.storage.db.BaseTableOperator;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;

import java.util.List;

public class DeletePassThread extends Thread {

	public static final String TAG = "DeletePassThread";
	public PassCallBack callback;
	public Context context;
	public PassInfo passInfo;
	public PassTableOperator tableOperator;

	public DeletePassThread(PassInfo passInfo1, PassCallBack callback1,
			Context context1, PassTableOperator tableOperator1) {
		passInfo = passInfo1;
		callback = callback1;
		context = context1;
		tableOperator = tableOperator1;
		super.setName("DeletePassThread");
	}

	/**
	 * Sends the reason straight to the analytics log under a fixed key, prefixed with the class
	 * name.
	 */
	public static void reportAction(String errorReason) {
		BaseHianalyticsUtil
				.reportLogImmediately(
						"key_report_membership_detail_action_info",
						(new StringBuilder("DeletePassThread : ")).append(
								errorReason).toString());
	}

	public final void handleResponse(DeletePassResponse deletePassResponse) {
		LogC.infoWithFlag(TAG, "handleDeletePassResponse begin", false);
		// A null response returns without a callback or an analytics report.
		if (deletePassResponse == null)
			return;
		int returnCode = deletePassResponse.getReturnCode();
		if (returnCode == 0) {
			LogC.infoWithFlag(TAG, "handleDeletePassResponse success", false);
			// Status 0 on the in-memory PassInfo is what the update writes; the row is matched by
			// transaction id, so a pass without one matches nothing.
			passInfo.setStatus(0);
			BaseTableOperator baseTableOperator = tableOperator;
			PassInfo passInfo1 = passInfo;
			String columns1[] = { "transactionId" };
			String values1[] = { passInfo.getTransactionId() };
			baseTableOperator.update(passInfo1, columns1, values1);
			// Reads active rows only, so the pass just set to 0 is excluded from the list handed
			// to the caller.
			String columns[] = { "passType", "status" };
			String values[] = { passInfo.getPassType(),
					Integer.toString(1) };
			List<PassInfo> dbList = tableOperator.getAllItems(columns, values,
					"revision", false);
			callback.onSuccess(dbList);
		} else {
			String errorReason = (new StringBuilder(
					"handleDeletePassResponse is error,returnCode is  "))
					.append(returnCode).append(", and returnDes is ")
					.append(deletePassResponse.getReturnDesc()).toString();
			LogC.errorWithFlagRaw(TAG, errorReason, false);
			reportAction(errorReason);
			callback.onError(returnCode);
			return;
		}
	}

	public final void sendRequest(DeletePassRequest deletePassRequest) {
		handleResponse((new PassServer(context, "VirtualCard"))
				.deletePass(deletePassRequest));
	}

	@Override
	public void run() {
		DeletePassRequest deletePassRequest = new DeletePassRequest();
		deletePassRequest.setTransactionId(passInfo.getTransactionId());
		// Source system is sent as pass id and source-system pass id as pass code, alongside the
		// transaction id.
		deletePassRequest.setPassId(passInfo.getSrcSystem());
		deletePassRequest.setPassCode(passInfo.getSrcSystemPassId());
		sendRequest(deletePassRequest);
	}
}
