package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * bank, card type and bin number found for the first digits of a card
 */
@KeepNotProguard
public class CardBin {
    private String bankCode;
    private String bankName;
    private String cardType;
    private String cardBinNo;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardBinNo() {
        return cardBinNo;
    }

    public void setCardBinNo(String cardBinNo) {
        this.cardBinNo = cardBinNo;
    }
}
