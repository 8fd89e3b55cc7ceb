/*
 * Pairs a card info string with a cvn2 string; PayChangeQRCodeCardRollRequest carries one instance
 * of it in its cipheredData field.
 */
package com.huawei.wallet.business.paychange.function.qrcode.mode;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CipheredData {

    private String cardInfo;

    private String cvn2;

    public CipheredData() {
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getCvn2() {
        return cvn2;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }
}
