package com.huawei.petalpay.userapi.impl.walletwrapper.grs.local;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * A group of countries or areas of the local GRS config; servings name the group by its id.
 */
@KeepNotProguard
class CountryOrAreaGroups {
    private String id;

    private List<String> countriesOrAreas;

    public String getId() {
        return id;
    }

    public List<String> getCountriesOrAreas() {
        return countriesOrAreas;
    }
}
