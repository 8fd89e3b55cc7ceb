/*
 * Fetches a receipt token or receipt status from the pass server on whatever thread runs it and
 * reports through a ReceiptTokenCallback. The receipt type string is sent as the request's token
 * field. The same callback method receives different fields depending on that type.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.ReceiptTokenCallback;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.ReceiptTokenRequest;
import com.huawei.wallet.pass.common.server.response.ReceiptTokenResponse;

public class ReceiptTokenThread implements Runnable {

	public static final String TAG = "ReceiptTokenThread";
	public ReceiptTokenCallback callback;
	public Context context;
	public String receiptType;

	public ReceiptTokenThread(Context context1,
			ReceiptTokenCallback receiptTokenCallback, String receiptType1) {
		context = context1;
		callback = receiptTokenCallback;
		receiptType = receiptType1;
	}

	@Override
	public void run() {
		PassServer passServer = new PassServer(context, "WalletPass");
		ReceiptTokenRequest receiptTokenRequest = new ReceiptTokenRequest();
		LogC.infoWithFlag(TAG,
				(new StringBuilder("ReceiptTokenThread run: receiptType = ")).append(receiptType).toString(), false);
		receiptTokenRequest.setToken(receiptType);
		ReceiptTokenResponse response = passServer
				.getReceiptToken(receiptTokenRequest);
		// A null response is only logged; the callback is never called in that case.
		if (response != null) {
			if (response.getReturnCode() == 0) {
				// For type "2" the callback's arguments are receipt status, id and time; for any
				// other type they are token, id and receipt type, so implementations must read the
				// first and last arguments by type.
				if ("2".equals(receiptType))
					callback.onTokenReceived(response.getReceiptStatus(),
							response.getReceiptId(), response.getReceiptTime());
				else
					callback.onTokenReceived(response.getToken(),
							response.getReceiptId(), response.getReceiptType());
			} else {
				LogC.infoWithFlag(
						TAG,
						(new StringBuilder(
								"ReceiptTokenThread run: request failed, errorCode="))
								.append(response.getReturnCode()).toString(), false);
				// A non-zero return code is passed to the callback without the description.
				callback.onError(response.getReturnCode());
			}
		} else {
			LogC.infoWithFlag(TAG,
					"ReceiptTokenThread run: response is null", false);
		}
	}
}
