/*
 * Display data for a card sample: a card tag plus banner, logo and new-banner strings, each stored
 * and returned as given with no checks.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *
 * Sample of Bank Card Info
 */
@KeepNotProguard
public class BankCardSampleInfo {
    private String cardTag;

    /**
     * The four fields are Strings that stay null until set; cardBanner and cardNewBanner are
     * independent, so setting one leaves the other null.
     */
    private String cardBanner;

    private String cardLogo;

    private String cardNewBanner;

    public String getCardTag() {
        return cardTag;
    }

    public String getCardBanner() {
        return cardBanner;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCardNewBanner() {
        return cardNewBanner;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardBanner(String cardBanner) {
        this.cardBanner = cardBanner;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setCardNewBanner(String cardNewBanner) {
        this.cardNewBanner = cardNewBanner;
    }
}
