package com.huawei.petalpayomni.checkout.network.grs.config;

import java.util.Map;

/**
 * Serving
 */
public class Serving {

    /**
     * addresses field. Configure the address list of the country or region group.
     */
    private Map<String, String> addresses;

    /**
     * countryOrAreaGroup field. Configure the country or region group.
     */
    private String countryOrAreaGroup;

    /**
     * get Addresses.
     */
    public Map<String, String> getAddresses() {
        // Returned uncopied to callers of getGrsUrlMap. It is null when the JSON has no
        // "addresses".
        return addresses;
    }

    /**
     * get CountryOrAreaGroup.
     */
    public String getCountryOrAreaGroup() {
        // Must equal a CountryOrAreaGroups id exactly for this serving to be chosen.
        return countryOrAreaGroup;
    }

    /**
     * set Addresses.
     */
    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    /**
     * set CountryOrAreaGroup.
     */
    public void setCountryOrAreaGroup(String countryOrAreaGroup) {
        this.countryOrAreaGroup = countryOrAreaGroup;
    }
}
