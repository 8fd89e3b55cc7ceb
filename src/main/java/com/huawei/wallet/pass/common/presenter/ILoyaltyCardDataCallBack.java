/*
 * Receives the list that LoyaltyCardDataManager rebuilds through onDataLoaded, with onError taking
 * an int code.
 */
package com.huawei.wallet.pass.common.presenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface ILoyaltyCardDataCallBack {
    void onDataLoaded(List<CardViewBean> list);

    void onError(int i);
}
