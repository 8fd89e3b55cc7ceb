/*
 * Callback that receives either the loaded list of card view beans or an integer error code.
 */
package com.huawei.wallet.usercenter.epidemic.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface EpidemicPreventionCardDataCallBack {
    void onCardsLoaded(List<CardViewBean> list);

    void onError(int errorCode);
}
