/*
 * Plain bean pairing a card's bank code and card type with a QR token hash and a validity flag. It
 * has accessors only and no checks, so a new instance has null strings and qrTokenValid set to
 * false.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QrTokenPromotionCard {
    private String bankCode;
    private String cardType;
    private String qrTokenHash;
    private boolean qrTokenValid;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getQrTokenHash() {
        return qrTokenHash;
    }

    public void setQrTokenHash(String qrTokenHash) {
        this.qrTokenHash = qrTokenHash;
    }

    public boolean isQrTokenValid() {
        return qrTokenValid;
    }

    public void setQrTokenValid(boolean qrTokenValid) {
        this.qrTokenValid = qrTokenValid;
    }
}
