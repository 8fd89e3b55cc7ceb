/*
 * Receives the merged one-card pass list built by OneCardPassViewManager.
 */
package com.huawei.wallet.usercenter.cards.onecard;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface OneCardPassDataCallBack {
    void onOneCardDataReady(List<CardViewBean> list);
}
