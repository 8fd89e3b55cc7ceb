/*
 * Pairs one card's BaseCardInfo with a flag saying whether real-name checking has been done for
 * it; UPRealNameCardListCallBack receives lists of these.
 */
package com.huawei.wallet.bankcard.uprealname.model.bean;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class CardRealNameItem {

    public BaseCardInfo cardInfo;
    /**
     * Stays false until setRealNameChecked(true) is called.
     */
    public boolean isRealNameChecked;

    public BaseCardInfo getCardInfo() {
        return this.cardInfo;
    }

    public boolean isRealNameChecked() {
        return this.isRealNameChecked;
    }

    public void setCardInfo(BaseCardInfo baseCardInfo) {
        this.cardInfo = baseCardInfo;
    }

    public void setRealNameChecked(boolean isRealNameChecked) {
        this.isRealNameChecked = isRealNameChecked;
    }
}
