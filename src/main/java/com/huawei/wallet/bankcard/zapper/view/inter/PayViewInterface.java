/*
 * Callbacks for a payment view to show the last used card, a chosen card, the channel list, or
 * adding a card.
 */
package com.huawei.wallet.bankcard.zapper.view.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface PayViewInterface {
    void addNewBankCard();

    void showLastPaytCard(BaseCardInfo baseCardInfo);

    void showPayCard(BaseCardInfo baseCardInfo);

    void showPayChannelList(List<BaseCardInfo> list);
}
