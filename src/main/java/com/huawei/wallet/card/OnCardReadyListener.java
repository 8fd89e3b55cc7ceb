package com.huawei.wallet.card;

import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

/**
 * Interface
 */
public interface OnCardReadyListener {
    /**
     * refresh card
     *
     * @param cardInfo cardInfo
     */
    void refreshCard(IWalletCardBaseInfo cardInfo);
}
