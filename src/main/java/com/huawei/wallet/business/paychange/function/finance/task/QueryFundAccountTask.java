/*
 * Runs as a WalletRunnable task: run() queries one user's finance account through the service
 * built from the Context passed to the constructor, and hands the response to the callback if one
 * was given. If the service returns null, the callback gets a new QueryFinanceAccountResponse with
 * return code -99 instead. Unlike the query-all task, this one keeps the caller's Context in a
 * field for as long as the task lives, and it logs the null case as a warning.
 */
package com.huawei.wallet.business.paychange.function.finance.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 查询用户理财账户
 */
public class QueryFundAccountTask implements WalletRunnable {

    /**
     * 日志标识
     */
    public static final String TAG = "QueryFundAccountTask";

    /**
     * 查询的请求
     */
    public QueryFinanceAccountRequest queryRequest;

    /**
     * 查询结果回调
     */
    public ResultCall<QueryFinanceAccountResponse> resultCallback;

    /**
     * 上下文
     */
    public Context context;

    public QueryFundAccountTask(Context context, QueryFinanceAccountRequest request,
                                ResultCall<QueryFinanceAccountResponse> resultCallback) {
        this.context = context;
        queryRequest = request;

        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        CardServerBaseResponse response =
                PayChangeFinanceServiceImp.getInstance(context).queryFinanceAccount(queryRequest);
        // The fallback means onResult never receives null. Return code -99 is the only sign that
        // the service returned nothing.
        if (response == null) {
            LogPayChange.logWarn(TAG, "queryFundAccount QueryFinanceAccountResponse is null.", false);
            response = new QueryFinanceAccountResponse();
            response.setReturnCode(-99);
        }

        if (this.resultCallback != null) {
            ((ResultCall) this.resultCallback).onResult(response);
        }
    }
}
