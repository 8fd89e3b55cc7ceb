/*
 * Fetches the account balance on a worker thread and passes the outcome to the attached view.
 * startQueryBalance only queues queryBalance on the shared thread pool. queryBalance makes a
 * blocking service call and sorts the response into one of three outcomes: missing, successful or
 * failed. On success, the balance info is cached in the account manager singleton and, as a yuan
 * string, in encrypted shared preferences. The yuan string is then passed to the view. Caching
 * happens only while a view is attached, because the whole result handling sits inside the view
 * check.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterQueryAccountBalance;
import com.huawei.petalpay.userapp.function.trade.ui.inter.AccountBalanceIView;
import com.huawei.petalpay.usercommon.base.bean.AccountBalanceInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;

/**
 * Query account balance
 */
public class QueryAccountBalancePresenter extends BasePresenter<AccountBalanceIView> implements
        IPresenterQueryAccountBalance {

    /**
     * Runs on the pool thread, so the synchronous queryBalanceInfo call does not block the caller
     * of startQueryBalance.
     */
    private void queryBalance() {
        QueryBalanceRequest queryRequest = new QueryBalanceRequest();
        QueryBalanceResponse response =
            new CommonUserInfoServiceImp(mContext).queryBalanceInfo(queryRequest);
        // With no view attached, the response is discarded entirely and nothing is cached.
        if (getView() != null) {
            // A null response is replaced with a local "-99" response carrying the system error
            // text, which is shown and ends the query.
            if (null == response) {
                response = new QueryBalanceResponse();
                response.setResultCode("-99");
                response.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
                getView().showBalance(response);
                return;
            }
            // Success needs both code "000000" and non-null balance info. A "000000" response
            // without balance info takes the failure branch and is shown through showBalance.
            if (TextUtils.equals("000000", response.getResultCode()) && response.getAccountBalanceInfo() != null) {
                LogPetalPay.info("QueryAccountBalancePresenter", "query balance from server success", false);
                saveBalance(response);
                // The long available balance is turned into a decimal string by concatenation,
                // e.g. 12345 becomes "12345", before the fen-to-yuan conversion.
                String balance = PetalPayMoneyUtil.getInstance()
                    .cashFen2Yuan("" + response.getAccountBalanceInfo().getAvailableBalance());
                getView().showBalanceError(balance);
            } else {
                LogPetalPay.info("QueryAccountBalancePresenter", "query balance from server fail", false);
                getView().showBalance(response);
            }
        }
    }

    /**
     * Saves the balance in two places: the balance info object in the account manager, and the
     * converted string under the preference key "petalpay_balance_sp" through the AES-encrypting
     * put.
     */
    private void saveBalance(QueryBalanceResponse response) {
        AccountBalanceInfo accountBalanceInfo = response.getAccountBalanceInfo();
        if (accountBalanceInfo != null) {
            PetalPayAccountManager.getInstance(mContext).setAccountBalanceInfo(accountBalanceInfo);
            String balance =
                PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + accountBalanceInfo.getAvailableBalance());
            // An empty conversion result is not written, so any previously stored preference value
            // stays in place.
            if (!TextUtils.isEmpty(balance)) {
                PetalPaySharePreference.getInstance(mContext)
                    .putStringWithAESEncrypt("petalpay_balance_sp", balance);
            }
        }
    }

    public void startQueryBalance() {
        LogPetalPay.info("QueryAccountBalancePresenter", "start to query balance amount", false);
        // execute only queues the task, so the following "end" log marks submission, not the end
        // of the query.
        ThreadPoolManagerUtils.execute("QueryAccountBalancePresenter", "queryBalanceAmount", () -> queryBalance());
        LogPetalPay.info("QueryAccountBalancePresenter", "end query balance amount", false);
    }

    @Override
    public void init() {
    }
}
