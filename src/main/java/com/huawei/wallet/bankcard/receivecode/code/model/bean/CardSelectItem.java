/*
 * Holds one card as an entry in a selection list, with a label and a selected flag; the fields are
 * public, so direct access and the accessors read and write the same state.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.bean;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class CardSelectItem {
    public BaseCardInfo cardInfo;

    public String label;

    public boolean selected;

    public BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
