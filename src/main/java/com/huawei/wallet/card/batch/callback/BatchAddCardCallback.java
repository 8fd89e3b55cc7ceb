/*
 * Callbacks for a batch card add: one per card category finishing, bank cards with their result
 * list, and one when all adding ends.
 */
package com.huawei.wallet.card.batch.callback;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;

import java.util.List;

public interface BatchAddCardCallback {
    void onAddCardFinishCallback();

    void onAiPassFinishCallback();

    void onBankCardFinishCallback(List<WalletCloneCardsEntity> list);

    void onTransportCardFinishCallback();
}
