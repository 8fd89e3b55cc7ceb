/*
 * Mutable holder that pairs a card's CVV with a token as plain strings, with no checks; both stay
 * null until their setters run.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Card {
    private String cvv;

    private String token;

    public String getCvv() {
        return cvv;
    }

    public String getToken() {
        return token;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
