/*
 * Callback contract that reports a loaded list of card view beans, or an integer error code when
 * loading fails.
 */
package com.huawei.wallet.pass.giftcard.presenter.mine;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * 更多礼品卡数据更新回调
 *
 */

public interface IGiftDataCallBack {
    void onError(int errorCode);

    void onCardsLoaded(List<CardViewBean> giftCardBeans);
}
