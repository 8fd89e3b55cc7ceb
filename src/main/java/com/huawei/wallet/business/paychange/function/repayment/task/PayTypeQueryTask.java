/*
 * Queries which payment types are available for credit card repayment at one bank, as a task
 * outside the caller. The request always uses channel "ONLINE" and query type "CREDITREPAY", with
 * the bankId given to the constructor. The result goes to the callback when one is set.
 */
package com.huawei.wallet.business.paychange.function.repayment.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.qrcode.service.PayChangeQRCodeServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class PayTypeQueryTask implements WalletRunnable {

    /**
     * Log tag.
     */
    private static final String PAY_TYPE_QUERY_TAG = "PayTypeQueryTask";

    /**
     * Context.
     */
    private Context context;

    /**
     * Bank id.
     */
    private String bankId;

    /**
     * Request result Call back Interface<T>.
     */
    private ResultCall<PayTypeQueryResponse> callback;

    /**
     * Construction method.
     *
     * @param context    context
     * @param callback   callback
     * @param bankId     bankId
     */
    public PayTypeQueryTask(Context context, ResultCall<PayTypeQueryResponse> callback, String bankId) {
        this.context = context;
        this.callback = callback;
        this.bankId = bankId;
    }

    @Override
    public void run() {
        PayTypeQueryRequest payTypeQueryRequest = new PayTypeQueryRequest();
        // Only bankId varies between runs; the channel and query type are fixed for this repayment
        // flow.
        payTypeQueryRequest.setPayChannel("ONLINE");
        payTypeQueryRequest.setQueryType("CREDITREPAY");
        payTypeQueryRequest.setBankId(bankId);
        CardServerBaseResponse baseResponse = new PayChangeQRCodeServiceImp(context).queryPayType(payTypeQueryRequest);
        if (baseResponse == null) {
            LogPayChange.logDebug(PAY_TYPE_QUERY_TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
            // A null service response becomes an empty PayTypeQueryResponse with returnCode -99,
            // so the callback never receives null.
            baseResponse = new PayTypeQueryResponse();
            baseResponse.returnCode = -99;
        }
        // Without a callback the query still runs, but its result is dropped.
        if (callback != null) {
            ((ResultCall) callback).onResult(baseResponse);
        }
    }
}
