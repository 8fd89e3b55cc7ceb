package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Billing address typed on the risk info page; serialized to JSON as the card's billing address.
 */
@KeepNotProguard
public class McRiskInfo {
    private String line1;

    private String line2;

    private String city;

    private String countrySubdivision;

    private String postalCode;

    private String country;

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountrySubdivision(String countrySubdivision) {
        this.countrySubdivision = countrySubdivision;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
