/*
 * Delivers the wallet balance to a BalanceListener in two steps: run first hands over the balance
 * cached in encrypted shared preferences, then queues a QueryBalanceTask on the thread pool. Its
 * callback, handleBalanceResponse, reports the balance again on success and then triggers an
 * account information query. For result codes that call for re-login, it instead starts re-login
 * verification on the UI thread when the context is an Activity. The listener may therefore be
 * called twice, once with cached data and once after the server reply; any other result is only
 * logged.
 */
package com.huawei.petalpay.userapp.base.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryBalanceTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.callback.BalanceListener;

public class QueryBalanceAndRefreshAtTask implements PetalPayRunnable {

    private Context context;

    private BalanceListener balanceListener;

    public QueryBalanceAndRefreshAtTask(Context context, BalanceListener mBanlanceListener) {
        this.context = context;
        this.balanceListener = mBanlanceListener;
    }

    @Override
    public void run() {
        LogPetalPay.info("QueryBalanceAndRefreshAtTask", "QueryBalanceAndRefreshAtTask start", false);
        String sp = PetalPaySharePreference.getInstance(context).getStringWithAESDecrypt("petalpay_balance_sp", "");
        // An empty cache skips the immediate callback, so the first call the listener sees comes
        // after the server reply.
        if (!StringUtil.isEmpty(sp, true) && balanceListener != null) {
            LogPetalPay.info("QueryBalanceAndRefreshAtTask", "QueryBalanceAndRefreshAtTask, returnBalance from sp", false);
            balanceListener.returnBalance(sp);
        }

        // The query is handed to the thread pool, so run returns without waiting for the reply.
        ThreadPoolManagerUtils.execute("QueryBalanceAndRefreshAtTask", "QueryBalanceTask",
                new QueryBalanceTask(context, response -> handleBalanceResponse(response), new QueryBalanceRequest()));
    }

    private void handleBalanceResponse(QueryBalanceResponse response) {
        // On success the balance is read again from the same preference key rather than taken from
        // the response, so it reflects whatever that key holds when the reply arrives.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            String balance = PetalPaySharePreference.getInstance(context).getStringWithAESDecrypt("petalpay_balance_sp", "");
            if (balanceListener != null) {
                LogPetalPay.info("QueryBalanceAndRefreshAtTask", "QueryBalanceAndRefreshAtTask returnBalance", false);
                balanceListener.returnBalance(balance);
            }
            // 查询账户信息
            CommonServiceModel.getInstance().executeQueryAccountInfo(context, null, new QueryCustomerInfoRequest());
        } else if (ServerResultCode.isReLoginVerify(response.getResultCode())) {
            // Only an Activity can post to its UI thread and satisfy the cast in reLoginAndVerify;
            // with any other context the re-login step is skipped.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> reLoginAndVerify());
            }
        } else {
            LogPetalPay.info("QueryBalanceAndRefreshAtTask", "QueryBalanceAndRefreshAtTask returnBalance error", false);
        }
    }

    /**
     * reLogin And Verify
     */
    private void reLoginAndVerify() {
        LogPetalPay.info("QueryBalanceAndRefreshAtTask", "QueryBalanceAndRefreshAtTask reLoginVerify", false);
        // Reached only through the Activity check in handleBalanceResponse, so the cast holds; the
        // fixed code string is passed to the re-login flow as given.
        VerifyAccountServiceModel.getInstance().reLoginVerify(((Activity) context), false, "CST600005");
    }
}
