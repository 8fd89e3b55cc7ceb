/*
 * Declares operations to query, check, replenish and clear LUK state for a single card, plus
 * replenishment across all cards.
 */
package com.huawei.wallet.bankcard;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface UmpsApi {
    void clearLukCache();

    boolean isLukAvailable(BaseCardInfo baseCardInfo);

    boolean needReplenishLuk(BaseCardInfo baseCardInfo);

    boolean queryLukStatus(BaseCardInfo baseCardInfo);

    boolean replenishLuk(BaseCardInfo baseCardInfo);

    void replenishLukForAllCards();
}
