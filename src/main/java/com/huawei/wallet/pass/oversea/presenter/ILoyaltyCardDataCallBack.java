/*
 * Same shape as CardDataCallBack: success takes card beans, fail takes an int.
 */
package com.huawei.wallet.pass.oversea.presenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface ILoyaltyCardDataCallBack {
    void fail(int i);

    void success(List<CardViewBean> list);
}
