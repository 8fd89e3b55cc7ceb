/*
 * Singleton entry point for the coin account query. queryCoinAccount builds a
 * CoinAccountInfoQueryTask from the caller's context, listener and request and hands it to
 * ThreadPoolFactory. It returns nothing, so the outcome can only come through the listener passed
 * on to the task.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.CoinAccountInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.CoinAccountInfoQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 现金宝账户信息查询后台接口
 */
public class CoinAccountModel {

    public static final String TAG = "CoinAccountModel";

    /**
     * 单例
     *
     * @return CoinAccountModel
     */
    public static CoinAccountModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 查询现金宝账户信息
     *
     * @param context context
     * @param listener listener
     * @param request request
     */
    public void queryCoinAccount(final Context context, final ResultCall<CoinAccountInfoQueryResponse> listener,
        final CoinAccountInfoQueryRequest request) {
        // 10030 is the pool type given to executeByType; TAG and the method name string are passed
        // along with the task.
        ThreadPoolFactory.executeByType(10030, TAG, "queryCoinAccount",
            new CoinAccountInfoQueryTask(context, listener, request));
    }

    public static class Singleton {
        /**
         * Holder idiom: INSTANCE is created when the JVM first initializes Singleton, which
         * happens on first access such as the first getInstance call.
         */
        public static final CoinAccountModel INSTANCE = new CoinAccountModel();
    }
}
