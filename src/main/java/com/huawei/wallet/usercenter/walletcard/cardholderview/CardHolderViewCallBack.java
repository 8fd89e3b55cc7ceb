/*
 * Callback contract through which a card data manager hands over either a whole refreshed card
 * list or a single refreshed card.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview;

import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

public interface CardHolderViewCallBack {
    /**
     * 批量刷新回调
     *
     * @param cardList 卡列表
     */
    void onCardListRefreshed(List<IWalletCardBaseInfo> cardList);

    /**
     * 刷新
     *
     * @param iWalletCardBaseInfo 卡
     */
    void onCardRefreshed(IWalletCardBaseInfo iWalletCardBaseInfo);

}
