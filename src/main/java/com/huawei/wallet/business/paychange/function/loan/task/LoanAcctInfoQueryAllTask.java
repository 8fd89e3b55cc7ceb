/*
 * Fetches all coin-loan account products and hands the response to an optional callback. run
 * builds a CoinLoanSignServiceImpl on the application context and sends an empty PayChangeRequest
 * through signPay. A null reply is replaced by a response with returnCode -99, so a non-null
 * callback always receives a non-null object.
 */
package com.huawei.wallet.business.paychange.function.loan.task;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryAllResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanSignServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class LoanAcctInfoQueryAllTask implements WalletRunnable {
    /**
     * May be null; run then still does the query but reports nothing.
     */
    public ResultCall<CoinLoanAccountQueryAllResponse> resultCallback;

    public LoanAcctInfoQueryAllTask(ResultCall<CoinLoanAccountQueryAllResponse> resultCall) {
        this.resultCallback = resultCall;
    }

    @Override
    public void run() {
        CoinLoanAccountQueryAllResponse signPay = new CoinLoanSignServiceImpl(BaseCommonContext.getInstance().getApplicationContext()).signPay(new PayChangeRequest());
        // -99 marks a missing reply, so the callback only needs to check returnCode and not null
        // as well.
        if (signPay == null) {
            signPay = new CoinLoanAccountQueryAllResponse();
            signPay.returnCode = -99;
        }
        ResultCall<CoinLoanAccountQueryAllResponse> resultCall = this.resultCallback;
        if (resultCall != null) {
            resultCall.onResult(signPay);
        }
    }
}
