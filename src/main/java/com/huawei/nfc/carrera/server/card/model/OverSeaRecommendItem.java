/*
 * Holds a country code and its recommand string as a plain bean with getters and setters and no
 * other logic.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OverSeaRecommendItem {
    private String countryCode;
    private String recommand;

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getRecommand() {
        return this.recommand;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }
}
