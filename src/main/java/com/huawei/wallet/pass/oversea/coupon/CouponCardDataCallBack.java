/*
 * Receives the result of a coupon load: the card list, or an error code.
 */
package com.huawei.wallet.pass.oversea.coupon;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface CouponCardDataCallBack {
    void success(List<CardViewBean> cardViewBeans);

    void fail(int errorCode);
}
