/*
 * Runs a "trans.query" request to the bank card server synchronously and reports the response to a
 * CommonCallBack. A missing request is replaced by one with query mode "0". When queryTotalAmount
 * is set, the request is also marked with channel "C3" and asked for the total amount. A null
 * response becomes -10041. On return code 0, the server's supported search version is stored in
 * PaymentCodePreferences before the callback runs.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.request.TransQueryRequest;
import com.huawei.nfc.response.TransQueryResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;

public class TransQueryTask implements WalletRunnable {
    public static final String TAG = TransQueryTask.class.getSimpleName();
    public CommonCallBack transQueryCallback;
    public TransQueryRequest transQueryRequest;
    /**
     * When true, run adds the channel and total-amount flag to the request before sending it.
     */
    public boolean queryTotalAmount;

    public TransQueryTask(TransQueryRequest request, CommonCallBack transQueryCallback, boolean queryTotalAmount) {
        this.transQueryCallback = transQueryCallback;
        this.transQueryRequest = request;
        this.queryTotalAmount = queryTotalAmount;
    }

    @Override
    public void run() {
        if (transQueryRequest == null) {
            transQueryRequest = new TransQueryRequest();
            transQueryRequest.setQueryMode("0");
        }
        // Applied to either the caller's request or the default one, and it changes the caller's
        // object in place.
        if (queryTotalAmount) {
            transQueryRequest.setChannel("C3");
            transQueryRequest.setNeedTotalAmount(true);
        }
        TransQueryResponse response = new BankCardServer(BaseCommonContext.getContext()).
                sendCardRequest("trans.query", transQueryRequest, TransQueryResponse.class);
        // The server call has already been made at this point, so with no callback the response is
        // only logged and dropped.
        if (transQueryCallback == null) {
            LogC.errorWithFlagRaw(TAG, "transQueryCallback is null", false);
            return;
        }
        if (response == null) {
            LogC.errorWithFlagRaw(TAG, "response is null", false);
            response = new TransQueryResponse();
            response.setReturnCode(-10041);
        }
        // Only a successful query updates the stored search version; failures leave the previous
        // value.
        if (response.returnCode == 0) {
            PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putString("sp_search_support_version", response.getSupportSearchVersion());
        }
        // The whole response object is passed as the second argument, so the caller can read
        // fields beyond the code.
        transQueryCallback.onResult3(response.returnCode, response, response.getErrorInfo());
    }
}
