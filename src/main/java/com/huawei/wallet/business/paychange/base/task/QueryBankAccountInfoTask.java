/*
 * Runs one account query for accountId on the calling thread and hands the response to an optional
 * callback. The service call goes through CommonServiceImp with the app-wide context from
 * BaseCommonContext, and the refresh flag is passed through unchanged.
 */
package com.huawei.wallet.business.paychange.base.task;

import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class QueryBankAccountInfoTask implements WalletRunnable {

    public static final String TAG = "QueryBankAccountInfoTask";

    public boolean refresh;

    public String accountId;

    public ResultCall<QueryPayChangeAccountResponse> callback;

    public QueryBankAccountInfoTask(String accountId, boolean refresh,
        ResultCall<QueryPayChangeAccountResponse> queryPayChangeAccountResponseResultCall) {
        super();
        this.accountId = accountId;
        this.refresh = refresh;
        this.callback = queryPayChangeAccountResponseResultCall;
    }

    @Override
    public void run() {
        QueryPayChangeAccountResponse response = new CommonServiceImp(BaseCommonContext.getContext()).queryPayChangeAccountByBankId(accountId, refresh);
        // A null response is replaced by an empty one with returnCode -99. The callback therefore
        // always receives a non-null object and can treat any nonzero code as failure.
        if (null == response) {
            LogPayChange.logDebug(TAG, "queryPayChangeAccount is null.", false);
            response = new QueryPayChangeAccountResponse();
            response.returnCode = -99;
        }
        if (null != callback) {
            callback.onResult(response);
        }
    }
}
