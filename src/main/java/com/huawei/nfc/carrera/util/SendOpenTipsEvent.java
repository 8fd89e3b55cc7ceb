/*
 * Plain holder pairing a tip text with a card list item; both start null until their setters run,
 * and getExtra returns the same text as getTipText.
 */
package com.huawei.nfc.carrera.util;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

public class SendOpenTipsEvent {
    public String tipText;

    public CardListItem cardListItem;

    public String getTipText() {
        return tipText;
    }

    /** The text handed on with the tips (the tip text). */
    public String getExtra() {
        return tipText;
    }

    public CardListItem getCardListItem() {
        return cardListItem;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setCardListItem(CardListItem cardListItem) {
        this.cardListItem = cardListItem;
    }
}
