/*
 * Callback for loading gift cards: delivers the loaded card beans or an integer error code.
 */
package com.huawei.wallet.pass.giftcard.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface IOverseaGiftCardDataCallBack {
    void onCardsLoaded(List<CardViewBean> list);

    void onError(int errorCode);
}
