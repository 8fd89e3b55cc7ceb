/*
 * Hands account queries to the shared thread pool so that callers get their results through a
 * ResultCall. Each public method wraps its context, callback and request in a task object and
 * submits it with ThreadPoolManagerUtils.execute. It passes this class's tag and the method's name
 * along with the task. One instance, created when the class loads, is shared through getInstance,
 * and the class keeps no other state.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;

import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;

/**
 * 公共查询服务，在线程池中执行账户相关查询任务
 *
 */
public class CommonServiceModel {
    private static final String TAG = "CommonServiceModel";

    /**
     * Created eagerly at class load, so getInstance needs no locking and every caller gets this
     * same object.
     */
    private static final CommonServiceModel INSTANCE = new CommonServiceModel();

    public static CommonServiceModel getInstance() {
        return INSTANCE;
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private CommonServiceModel() {
    }

    public void executeQueryAccountInfo(final Context context, final ResultCall<QueryCustomerInfoResponse> call,
                                                 final QueryCustomerInfoRequest request) {
        ThreadPoolManagerUtils.execute(TAG, "executeQueryAccountInfo",
                new QueryAccountTask(context, call, request));
    }

    public void balanceQuery(final Context context, final ResultCall<QueryBalanceResponse> call,
                             final QueryBalanceRequest request) {
        ThreadPoolManagerUtils.execute(TAG, "balanceQuery", new QueryBalanceTask(context, call, request));

    }
}
