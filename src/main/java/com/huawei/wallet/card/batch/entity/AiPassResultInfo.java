/*
 * Pairs a cloned card entity with its integer add result; CardFilterTemplate keys these by uid and
 * treats result 0 as success.
 */
package com.huawei.wallet.card.batch.entity;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;

public class AiPassResultInfo {
    WalletCloneCardsEntity entity;
    int result;

    public WalletCloneCardsEntity getEntity() {
        return this.entity;
    }

    public int getResult() {
        return this.result;
    }

    public void setEntity(WalletCloneCardsEntity entity) {
        this.entity = entity;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
