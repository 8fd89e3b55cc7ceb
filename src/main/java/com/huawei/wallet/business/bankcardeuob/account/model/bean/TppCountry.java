/*
 * Plain data holder for one country: a code plus two names, all kept as text. CountryComparator
 * orders these by enName alone, so chName and countryCode play no part in that ordering.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppCountry {
    private String chName;
    private String countryCode;
    private String enName;

    public String getChName() {
        return this.chName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getEnName() {
        return this.enName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
