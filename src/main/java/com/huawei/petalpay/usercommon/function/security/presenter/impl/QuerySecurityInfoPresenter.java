/*
 * Runs a security-info query off the calling thread by submitting a QuerySecurityInfoTask to the
 * shared pool under this class's tag. The task gets an empty first argument, the stored context
 * and the caller's callback. Results reach the caller only through that callback.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.content.Context;

import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.IPresenterQuerySecurityInfo;

public class QuerySecurityInfoPresenter implements IPresenterQuerySecurityInfo {

    private static final String TAG = QuerySecurityInfoPresenter.class.getSimpleName();

    private Context mContext;

    /**
     * 构造函数.
     *
     * @param context 上下文
     */
    public QuerySecurityInfoPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void querySecurityInfo(QuerySecurityInfoCallBack callBack) {
        ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo",
            new QuerySecurityInfoTask("", mContext, callBack));
    }

}
