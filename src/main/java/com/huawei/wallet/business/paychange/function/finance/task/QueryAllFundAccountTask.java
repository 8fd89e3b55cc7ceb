/*
 * Runs as a WalletRunnable task: it sends the stored request to the finance service's
 * query-all-accounts call and passes the result to the stored callback. The service is built from
 * the application context taken from BaseCommonContext, so the task itself keeps no Context. If
 * the service returns null, the callback gets an empty QueryAllFinanceAccountResponse with return
 * code -99 instead. When the callback is null, the result is dropped.
 */
package com.huawei.wallet.business.paychange.function.finance.task;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryAllFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 查询所有理财账户
 */
public class QueryAllFundAccountTask implements WalletRunnable {
    /**
     * 日志标识
     */
    public static final String TAG = "QueryAllFundAccountTask";

    /**
     * 查询的请求
     */
    public QueryFinanceAccountRequest queryRequest;

    /**
     * Receives the single result of run(). It may be null, and run() checks for that before
     * calling it.
     */
    public ResultCall<QueryAllFinanceAccountResponse> resultCallback;

    public QueryAllFundAccountTask(QueryFinanceAccountRequest request, ResultCall<QueryAllFinanceAccountResponse> resultCallback) {
        queryRequest = request;

        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        CardServerBaseResponse response =
                PayChangeFinanceServiceImp.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .queryAllFinanceAccounts(queryRequest);

        // The substitute response means onResult is never given null. Callers can only tell that
        // the service returned nothing by return code -99.
        if (response == null) {
            LogPayChange.logDebug(TAG, "queryFundAccountAll PayChangeResponse is null.", false);
            response = new QueryAllFinanceAccountResponse();
            response.setReturnCode(-99);
        }

        if (this.resultCallback != null) {
            ((ResultCall) this.resultCallback).onResult(response);
        }
    }
}
