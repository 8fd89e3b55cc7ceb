/*
 * Runs one balance query in the background and passes the outcome to a view callback.
 * checkLoginStatus hands queryBalanceFromServer to ThreadPoolManagerUtils, and the network call
 * and every callback happen inside that queued task. The result takes one of three paths: a null
 * response is only logged; a success whose converted balance is non-empty triggers onBalanceEmpty;
 * anything else is passed whole to showBalanceInfo.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryBalancePageLoginStatusInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalAccountBalanceViewInterface;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;

public class QueryBalancePageLoginStatusInterfaceImpl implements QueryBalancePageLoginStatusInterface {
    /**
     * Receives the outcome. When it is null, the query still runs but its result is dropped.
     */
    private QueryPetalAccountBalanceViewInterface viewCallback;

    private Context context;

    public QueryBalancePageLoginStatusInterfaceImpl(QueryPetalAccountBalanceViewInterface viewCallback, Context context) {
        this.viewCallback = viewCallback;
        this.context = context;
    }

    @Override
    public void checkLoginStatus() {
        // The query and the callbacks run in the queued task rather than in this call, so the view
        // may not have been updated when this method returns.
        ThreadPoolManagerUtils.execute("QueryBalancePageLoginStatusInterfaceImpl", "judgeDualDeviceLoginStatus", () -> queryBalanceFromServer());
    }

    private void queryBalanceFromServer() {
        QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
        CommonUserInfoServiceImp commonUserInfoServiceImp = new CommonUserInfoServiceImp(context);
        QueryBalanceResponse queryBalanceResponse = commonUserInfoServiceImp.queryBalanceInfo(queryBalanceRequest);

        // The request has already been sent by this point, so a null callback still costs a full
        // server round trip.
        if (viewCallback == null) {
            return;
        }

        if (queryBalanceResponse == null) {
            LogPetalPay.error("QueryBalancePageLoginStatusInterfaceImpl", "query balance from server failed", false);
            return;
        }

        // Both checks must pass. For example, code 000000 with null balance info is handled like
        // any other failure and ends in showBalanceInfo.
        if (TextUtils.equals("000000", queryBalanceResponse.getResultCode()) && queryBalanceResponse.getAccountBalanceInfo() != null) {
            LogPetalPay.info("QueryBalancePageLoginStatusInterfaceImpl", "query balance from server success", false);
            String balanceYuanTemp = PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + queryBalanceResponse.getAccountBalanceInfo().getAvailableBalance());
            // The method stops at onBalanceEmpty only when cashFen2Yuan yields text. An empty
            // conversion result falls through to showBalanceInfo with the raw response.
            if (!TextUtils.isEmpty(balanceYuanTemp)) {
                viewCallback.onBalanceEmpty();
                return;
            }
        } else {
            LogPetalPay.info("QueryBalancePageLoginStatusInterfaceImpl", "query balance from server fail", false);
        }
        viewCallback.showBalanceInfo(queryBalanceResponse);
    }
}
