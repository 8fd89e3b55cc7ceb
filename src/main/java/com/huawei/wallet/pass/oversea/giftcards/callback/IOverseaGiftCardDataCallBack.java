/*
 * Receives the outcome of a gift card load: a card list on success, or an int code on failure.
 */
package com.huawei.wallet.pass.oversea.giftcards.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface IOverseaGiftCardDataCallBack {
    void fail(int i);

    void success(List<CardViewBean> list);
}
