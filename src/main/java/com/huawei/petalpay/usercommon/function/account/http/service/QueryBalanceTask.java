/*
 * Fetches the account balance through CommonUserInfoServiceImp when run. On a "000000" response
 * that carries balance info, it stores that info in PetalPayAccountManager and caches the yuan
 * amount as an AES-encrypted string in shared preferences. The callback then receives the response
 * on every outcome, with a null service response replaced by a "-99" one.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.AccountBalanceInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;

/**
 * query account balance task
 */
public class QueryBalanceTask implements PetalPayRunnable {
    private static final String TAG = "QueryBalanceTask";
    private ResultCall<QueryBalanceResponse> callback;
    private QueryBalanceRequest codeRequest;
    private Context mContext;

    public QueryBalanceTask(final Context context, final ResultCall<QueryBalanceResponse> callback,
            final QueryBalanceRequest codeRequest) {
        this.callback = callback;
        this.codeRequest = codeRequest;
        this.mContext = context;
    }

    /**
     * Updates the in-memory balance first, then the encrypted preference copy.
     */
    private void saveAccountInfo(QueryBalanceResponse balanceResponse) {
        AccountBalanceInfo accountBalanceInfo = balanceResponse.getAccountBalanceInfo();
        PetalPayAccountManager.getInstance(mContext).setAccountBalanceInfo(accountBalanceInfo);
        saveAccountInfoSp(accountBalanceInfo);
    }

    /**
     * The available balance, in fen, is turned into a decimal string and converted to yuan; an
     * empty conversion result is not written, so the previously cached value remains.
     */
    private void saveAccountInfoSp(AccountBalanceInfo accountBalanceInfo) {
        if (accountBalanceInfo != null) {
            String htcAccountBalanceFen = "" + accountBalanceInfo.getAvailableBalance();
            String htcAccountBalance = PetalPayMoneyUtil.getInstance().cashFen2Yuan(htcAccountBalanceFen);
            if (!TextUtils.isEmpty(htcAccountBalance)) {
                PetalPaySharePreference.getInstance(mContext)
                        .putStringWithAESEncrypt("petalpay_balance_sp", htcAccountBalance);
            }
        }
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryAccountTask start", false);
        CommonUserInfoServiceImp customerService = new CommonUserInfoServiceImp(mContext);
        QueryBalanceResponse balanceResponse = customerService.queryBalanceInfo(codeRequest);
        // A null service response becomes "-99" with the system error text, so the callback always
        // receives an object.
        if (balanceResponse == null) {
            balanceResponse = new QueryBalanceResponse();
            balanceResponse.setResultCode("-99");
            balanceResponse.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
        }

        // Both the success code and non-null balance info are required; otherwise neither the
        // manager nor the cached preference changes.
        if (TextUtils.equals("000000", balanceResponse.getResultCode())) {
            if (balanceResponse.getAccountBalanceInfo() != null) {
                saveAccountInfo(balanceResponse);
            }
        }

        // Called on success and failure alike, after any saving, so the callback sees the updated
        // manager state.
        if (callback != null) {
            callback.onResult(balanceResponse);
        }

        LogPetalPay.info(TAG, "QueryAccountTask end", false);
    }
}
