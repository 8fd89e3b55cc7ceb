/*
 * Shows the account balance in two stages. First, an AES-encrypted cached value from shared
 * preferences is displayed at once on the calling thread. Then a fresh server query runs as a
 * ThreadPoolManagerUtils task. A successful query stores the balance info in
 * PetalPayAccountManager and rewrites the same cache key through updateBalance and cacheBalance,
 * so the next loadBalanceInfo can show it immediately. The view receives either a converted
 * balance string through showBalanceMessage, or the whole response through showBalance when the
 * query fails or gives no displayable amount.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryBalanceInfoPresenterInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalAccountBalanceViewInterface;
import com.huawei.petalpay.usercommon.base.bean.AccountBalanceInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;

public class QueryPetalBalanceAmountPresenterImpl implements QueryBalanceInfoPresenterInterface {
    private QueryPetalAccountBalanceViewInterface viewCallback;
    private Context context;

    public QueryPetalBalanceAmountPresenterImpl(QueryPetalAccountBalanceViewInterface viewCallback, Context context) {
        this.viewCallback = viewCallback;
        this.context = context;
    }

    @Override
    public void loadBalanceInfo() {
        LogPetalPay.info("QueryPetalBalanceAmountPresenterImpl", "start to query balance amount", false);
        // This key is the one cacheBalance writes. The empty default means nothing is shown before
        // the server answers on a first run.
        String balanceCache = PetalPaySharePreference.getInstance(context).getStringWithAESDecrypt("petalpay_balance_sp", "");
        if (!TextUtils.isEmpty(balanceCache)) {
            if (viewCallback != null) {
                viewCallback.showBalanceMessage(balanceCache);
            }
        }
        //queryBalanceAmount只调用一次接口
        ThreadPoolManagerUtils.execute("QueryPetalBalanceAmountPresenterImpl", "queryBalanceAmount", () -> queryBalanceAmount());
        // Logged as soon as the task has been handed over. The query's own outcome reaches the
        // view only through viewCallback.
        LogPetalPay.info("QueryPetalBalanceAmountPresenterImpl", "end query balance amount", false);
    }

    /**
     * Writes only when conversion yields text, so a failed conversion leaves the previously cached
     * value in place. A null info object writes nothing.
     */
    private void cacheBalance(AccountBalanceInfo accountBalanceInfo) {
        if (accountBalanceInfo != null) {
            String balanceYuan = PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + accountBalanceInfo.getAvailableBalance());
            if (!TextUtils.isEmpty(balanceYuan)) {
                PetalPaySharePreference.getInstance(context).putStringWithAESEncrypt("petalpay_balance_sp", balanceYuan);
            }
        }
    }

    /**
     * The caller must pass a response whose balance info has already been checked as non-null. The
     * account manager is updated before the cache, so both end up holding the same server value.
     */
    private void updateBalance(QueryBalanceResponse queryBalanceResponse){
        AccountBalanceInfo accountBalanceInfo = queryBalanceResponse.getAccountBalanceInfo();
        PetalPayAccountManager.getInstance(context).setAccountBalanceInfo(accountBalanceInfo);
        cacheBalance(accountBalanceInfo);
    }

    private void queryBalanceAmount() {
        QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
        CommonUserInfoServiceImp commonUserInfoServiceImp = new CommonUserInfoServiceImp(context);
        QueryBalanceResponse queryBalanceResponse = commonUserInfoServiceImp.queryBalanceInfo(queryBalanceRequest);

        if (viewCallback == null) {
            return;
        }

        // A null response becomes a local "-99" system-error response, which is shown and ends the
        // query.
        if (queryBalanceResponse == null) {
            queryBalanceResponse = new QueryBalanceResponse();
            queryBalanceResponse.setResultCode("-99");
            queryBalanceResponse.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
            viewCallback.showBalance(queryBalanceResponse);
            return;
        }

        // A success code alone is not enough. Code 000000 with null balance info skips
        // updateBalance and ends in showBalance, and so does any other code.
        if (TextUtils.equals("000000", queryBalanceResponse.getResultCode()) && queryBalanceResponse.getAccountBalanceInfo() != null) {
            LogPetalPay.info("QueryPetalBalanceAmountPresenterImpl", "query balance from server success", false);
            updateBalance(queryBalanceResponse);
            // This converts again instead of reusing the value from cacheBalance. If the result is
            // empty, nothing is cached and the raw response is shown instead.
            String balanceYuanTemp = PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + queryBalanceResponse.getAccountBalanceInfo().getAvailableBalance());
            if (!TextUtils.isEmpty(balanceYuanTemp)) {
                viewCallback.showBalanceMessage(balanceYuanTemp);
                return;
            }
        } else {
            LogPetalPay.info("QueryPetalBalanceAmountPresenterImpl", "query balance from server fail", false);
        }
        // Reached for a non-success code, for missing balance info, or for an empty converted
        // amount. The view decides how to render the response.
        viewCallback.showBalance(queryBalanceResponse);

    }
}
