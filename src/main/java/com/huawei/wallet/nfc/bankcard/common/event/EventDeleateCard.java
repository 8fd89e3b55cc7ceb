/*
 * Holds one int card id set by the only constructor; the field is also public, so it can be
 * changed afterwards.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

public class EventDeleateCard {
    public int cardId;

    public EventDeleateCard(int cardId) {
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }
}
