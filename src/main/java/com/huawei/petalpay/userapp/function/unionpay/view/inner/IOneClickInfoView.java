/*
 * View contract that receives the one-click phone and bank card numbers, or an error message.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IOneClickInfoView extends IBaseView {
    void showOneClickInfo(String phoneNumber, String bankCardNumber);
    void showOneClickError(String msg);
}
