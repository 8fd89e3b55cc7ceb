package com.huawei.wallet.business.bancomat.swipe.manager;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

/**
 * Interface of swipe card functions
 */

public interface ISwipeCard {
    /**
     * init swipe card functions
     */
    void init();

    /**
     * verify the legal of current card
     */
    void verify();

    /**
     * Start Authentication
     */
    void startAuthentication(String previousTransaction);

    /**
     * Activate Card
     */
    void activeCard(BaseCardInfo baseCardInfo, String bankReferenceId);

    /**
     * Deactivate Card
     */
    void deactivateCard();
}
