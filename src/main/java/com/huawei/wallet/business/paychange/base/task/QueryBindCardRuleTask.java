/*
 * Fetches bind-card rules with a request built by the caller and stores the returned rule under
 * the request's bank id through BindCardRuleUtil. It then passes the response to an optional
 * callback. Storage happens before the callback, so a callback that reads the stored rule sees the
 * new value.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinBindCardRulesQueryResponse;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class QueryBindCardRuleTask implements WalletRunnable {

    public static final String TAG = "QueryBindCardRuleTask";

    public PayChangeRequest request;

    public Context context;

    public ResultCall<CoinBindCardRulesQueryResponse> callback;

    public QueryBindCardRuleTask(Context context, PayChangeRequest request, ResultCall<CoinBindCardRulesQueryResponse> callback) {
        super();
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        CoinBindCardRulesQueryResponse response = new CommonServiceImp(context).queryBindCardRules(request);
        // Null becomes an empty response with returnCode -99, so the steps below never dereference
        // null.
        if (null == response) {
            LogPayChange.logDebug(TAG, "QueryBindCardRuleTask response is null", false);
            response = new CoinBindCardRulesQueryResponse();
            response.returnCode = -99;
        }
        // This runs whatever the returnCode is, so the rule value of a failed or fallback response
        // is also passed to saveBindCardRule. request must be non-null here.
        BindCardRuleUtil.saveBindCardRule(request.getBankId(), response.getCoinBindCardRule());
        if (null != callback) {
            callback.onResult(response);
        }
    }
}
