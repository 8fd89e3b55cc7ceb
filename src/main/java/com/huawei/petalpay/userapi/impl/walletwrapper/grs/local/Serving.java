/*
 * Maps one country or area group id to its named addresses. GrsLocalReaderHelper returns the
 * addresses of the first serving whose group equals the id found for the country code, such as CN,
 * or an empty map when none matches.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.grs.local;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Map;

/**
 * servers的bean
 */
@KeepNotProguard
class Serving {
    /**
     * 国家或地区组的id
     */
    private String countryOrAreaGroup;

    /**
     * grs name和地址的键值对，其中name为key值。
     */
    private Map<String, String> addresses;

    public Serving() {
    }

    public Map<String, String> getAddresses() {
        return addresses;
    }

    public String getCountryOrAreaGroup() {
        return countryOrAreaGroup;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public void setCountryOrAreaGroup(String countryOrAreaGroup) {
        this.countryOrAreaGroup = countryOrAreaGroup;
    }
}
