/*
 * Fetches customer account information in a background task and passes the result to a view. The
 * task calls the service, replaces a null result with an error response, stores the response in
 * the account manager, and then hands it to the view callback. The context and view are set in the
 * constructor and not replaced afterwards.
 */
package com.huawei.petalpay.usercommon.function.idcard.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.function.idcard.inter.QueryCustomerInfoInterface;

public class QueryCustomerInfoPresenter {
    private static final String TAG = "QueryCustomerInfoPresenter";
    /**
     * 页面接口引用
     */
    private QueryCustomerInfoInterface infoInterface;
    /**
     * 上下文引用
     */
    private Context context;

    public QueryCustomerInfoPresenter(Context context, QueryCustomerInfoInterface infoInterface) {
        this.context = context;
        this.infoInterface = infoInterface;
    }

    /**
     * 查询Petalpay账号
     */
    public void queryPetalPayAccount() {
        ThreadPoolManagerUtils.execute(TAG, "queryPetalPayAccount", () -> {
            LogPetalPay.info(TAG, "queryPetalPayAccount start", false);
            QueryCustomerInfoResponse response = new CommonUserInfoServiceImp(context).queryCustomerInfo(
                    new QueryCustomerInfoRequest());
            // A null result becomes a response with code -99 and the system error text, so the
            // account manager and the view always get a non-null response.
            if (response == null) {
                response = new QueryCustomerInfoResponse();
                response.setResultCode("-99");
                response.setResultDesc(context.getResources()
                    .getString(R.string.petalpay_common_system_error));
            }
            // 刷新petalpay账户信息
            PetalPayAccountManager.getInstance(context)
                    .updateCustomerInfoFromResponse(response);
            // When the view is null the callback is skipped, but the account manager has already
            // been updated. The callback runs inside the submitted task, not necessarily on the UI
            // thread.
            if (infoInterface != null) {
                infoInterface.queryPetalPayAccountCallback(response);
            }
            LogPetalPay.info(TAG, "queryPetalPayAccount end", false);
        });
    }
}
