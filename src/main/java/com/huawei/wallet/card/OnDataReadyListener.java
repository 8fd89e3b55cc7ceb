package com.huawei.wallet.card;

import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

/**
 * refreshData carries the whole card list; refreshCard carries a single card's full data.
 */
public interface OnDataReadyListener {
    /**
     * refresh card list
     *
     * @param walletCardBaseInfoList card list
     */
    void refreshData(List<IWalletCardBaseInfo> walletCardBaseInfoList);

    /**
     * refresh card all data
     *
     * @param walletCardBaseInfo card info
     */
    void refreshCard(IWalletCardBaseInfo walletCardBaseInfo);
}
