/*
 * Wraps a single CardReferenceData with a getter and setter; it starts null and returns the same
 * reference that was set.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class InstrumentData {
    private CardReferenceData cardReferenceData;

    public CardReferenceData getCardReferenceData() {
        return this.cardReferenceData;
    }

    public void setCardReferenceData(CardReferenceData cardReferenceData) {
        this.cardReferenceData = cardReferenceData;
    }
}
