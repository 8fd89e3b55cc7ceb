/*
 * Plain data holder pairing card information with a CVV2 value. It is kept from ProGuard renaming
 * so that its field names stay stable for reflection-based mapping.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McCardInfo {
    private String cardInfo;

    private String cvv2;

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }
}
