/*
 * Callback that receives cloned-card data as a single WalletCloneCardsBaseEntity through
 * onCloneCards.
 */
package com.huawei.wallet.bankcard.clonecard;

import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;

public interface CloneBindCardInterface {

    void onCloneCards(WalletCloneCardsBaseEntity walletCloneCardsBaseEntity);
}
