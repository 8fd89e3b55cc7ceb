/*
 * Payment view that, beyond the base payment dialogs, also receives a sign-order query result.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;

public interface IPayResultView extends IBasePayView {


    void notifySignResult(QuerySignOrderResponse result);
}
