/*
 * Runs the red-package query away from the calling thread and hands the result back through a
 * ResultCall. queryRedPackage wraps the bank id, context and callback in a RedPackageInfoQueryTask
 * and submits it to ThreadPoolFactory; the task builds the request, calls
 * DepositServiceImpl.queryCoinRedPackage and delivers the response. One shared instance is exposed
 * through getInstance.
 */
package com.huawei.wallet.business.paychange.function.deposits.service;

import android.content.Context;

import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageQueryRequest;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class RedPackageServiceModel extends BasePayChangeService {

    public static class RedPackageInfoQueryTask implements WalletRunnable {
        public String bankId;
        public Context context;
        public ResultCall<CoinRedPackageQueryResponse> resultCall;

        public RedPackageInfoQueryTask(Context context, ResultCall<CoinRedPackageQueryResponse> resultCall, String bankId) {
            this.context = context;
            this.resultCall = resultCall;
            this.bankId = bankId;
        }

        @Override
        public void run() {
            CoinRedPackageQueryRequest queryRedPackageRequest = new CoinRedPackageQueryRequest();
            queryRedPackageRequest.setBankId(this.bankId);
            // A new service instance is created for each run, so no process prefix is set and its
            // log lines are unprefixed.
            CoinRedPackageQueryResponse queryRedPackageResponse = new DepositServiceImpl(this.context).queryCoinRedPackage(queryRedPackageRequest);
            // A null from the service is replaced by a response with returnCode -99, the same code
            // the service uses when no account is open, so the callback never receives null.
            if (queryRedPackageResponse == null) {
                queryRedPackageResponse = new CoinRedPackageQueryResponse();
                queryRedPackageResponse.returnCode = -99;
            }
            // With a null callback the result is simply dropped; otherwise the callback runs on
            // whichever thread executes this task, not on the caller's thread.
            if (this.resultCall != null) {
                this.resultCall.onResult(queryRedPackageResponse);
            }
        }
    }

    public static class Singleton {
        /**
         * Created once, when the JVM first initializes the nested Singleton class.
         */
        public static final RedPackageServiceModel INSTANCE = new RedPackageServiceModel();

        public static RedPackageServiceModel getInstance() {
            return INSTANCE;
        }
    }

    public static RedPackageServiceModel getInstance() {
        return Singleton.getInstance();
    }

    public void queryRedPackage(String bankId, Context context, ResultCall<CoinRedPackageQueryResponse> resultCall) {
        // Returns immediately; the response arrives later through resultCall once the submitted
        // task has run.
        ThreadPoolFactory.executeByType(10010, "RedPackageServiceModel", "redPackageQuery", new RedPackageInfoQueryTask(context, resultCall, bankId));
    }
}
