package com.huawei.nfc.carrera.util;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

/**
 * One payable card as the key check sees it: its aid and card group, and whether the swipe screen
 * may show it.
 */
public class PaymentCheckAndShowInfo {
    private final String aid;

    private final int cardGroup;

    private boolean isShown = true;

    public PaymentCheckAndShowInfo(CardListItem cardListItem) {
        this.aid = cardListItem.getAid();
        this.cardGroup = cardListItem.getCardGroup();
    }

    public String getAid() {
        return aid;
    }

    public int getCardGroup() {
        return cardGroup;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean isShown) {
        this.isShown = isShown;
    }

    /** Access cards (group 4) and white cards (group 6) are the keys. */
    public boolean isKey() {
        return cardGroup == 4 || cardGroup == 6;
    }
}
