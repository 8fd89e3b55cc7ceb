/*
 * Event wrapping a CardSettings object for a card face update; it can be created empty and filled
 * later through the setter, or given the settings in the constructor.
 */
package com.huawei.wallet.business.paychange.function.convergence.event;

import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

public class UpdateCardFaceEvent {
    public CardSettings cardSettings;

    public UpdateCardFaceEvent() {
    }

    public UpdateCardFaceEvent(CardSettings paramCardSettings) {
        this.cardSettings = paramCardSettings;
    }

    public CardSettings getCardSettings() {
        return this.cardSettings;
    }

    public void setCardSettings(CardSettings paramCardSettings) {
        this.cardSettings = paramCardSettings;
    }
}
