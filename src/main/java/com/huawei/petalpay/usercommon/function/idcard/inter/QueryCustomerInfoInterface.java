/*
 * Callback contract that a view implements to receive the result of a customer info query, on top
 * of the base view methods.
 */
package com.huawei.petalpay.usercommon.function.idcard.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;

public interface QueryCustomerInfoInterface extends IBaseView {
    /**
     * 查询petalpay客户信息回调
     *
     * @param response response
     */
    void queryPetalPayAccountCallback(QueryCustomerInfoResponse response);
}
