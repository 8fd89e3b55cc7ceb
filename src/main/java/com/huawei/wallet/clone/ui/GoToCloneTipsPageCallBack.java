/*
 * Reports whether loading for the clone tips page succeeded, with an error code and the clone card
 * entries.
 */
package com.huawei.wallet.clone.ui;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;

import java.util.List;

/**
 * 跳转到克隆指引页面回调接口
 */
public interface GoToCloneTipsPageCallBack {
    void onCloneTipsResult(boolean isSuccess, int errorCode, List<WalletCloneCardsEntity> cardInfos);
}
