/*
 * Holds the two encrypted values sent with a verification-code request: the combined card and
 * mobile string, and an optional CVN2.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.mode;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CipheredData {
    private String cardInfo;
    /**
     * Stays null when no CVN2 was entered, because the presenter sets it only for non-empty input.
     */
    private String cvn2;

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCvn2() {
        return this.cvn2;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }
}
