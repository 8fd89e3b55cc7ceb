/*
 * Singleton that starts the coin fund query through the thread pool. queryCoinFund wraps the
 * context, listener and request in a CoinFundInfoQueryTask and submits it to ThreadPoolFactory. It
 * returns nothing, so callers get the outcome only through the listener they passed.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.CoinFundInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.CoinFundInfoQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class CoinFundModel {

    public static final String TAG = "CoinFundModel";

    /**
     * 单例
     *
     * @return CoinFundModel
     */
    public static CoinFundModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 查询现金宝基金信息
     *
     * @param context context
     * @param listener listener
     * @param request request
     */
    public void queryCoinFund(
        final Context context, final ResultCall<CoinFundInfoQueryResponse> listener, final CoinFundInfoQueryRequest request) {
        // Uses the same pool type 10030 as CoinAccountModel, and the three arguments reach the
        // task unchanged.
        ThreadPoolFactory.executeByType(
            10030, TAG, "queryCoinFund", new CoinFundInfoQueryTask(context, listener, request));
    }

    public static class Singleton {
        /**
         * Created once, when the JVM initializes Singleton on first access.
         */
        public static final CoinFundModel INSTANCE = new CoinFundModel();
    }
}
