package com.huawei.petalpay.userapp.function.detail.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;

import java.util.Map;

/**
 * querying PetalPay account info view
 *
 */
public interface QueryPetalPayAccountViewInterface extends IBaseView {


    /**
     * show PetalPay account info
     *
     * @param petalPayAccountInfo PetalPay account info
     */
    void showCustomerInfo(QueryCustomerInfoResponse petalPayAccountInfo);

    /**
     * get PetalPay account extras
     *
     * @param accountExtras extras
     */
    default void showAccountExtras(Map<String, String> accountExtras) {
    }

    /**
     * show message
     *
     * @param messageWithOperate message to show
     */
    default void showAccountMessage(String messageWithOperate) {
    }


}
