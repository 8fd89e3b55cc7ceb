package com.huawei.petalpayomni.checkout.network.grs.config;

import java.util.Collections;
import java.util.List;

/**
 * A group of countries or areas of the local GRS config; servings name the group by its id.
 */
public class CountryOrAreaGroups {
    private String id;

    private List<String> countriesOrAreas;

    public String getId() {
        return id;
    }

    /**
     * The codes of the group, empty when the config lists none.
     */
    public List<String> getCountriesOrAreas() {
        return countriesOrAreas == null ? Collections.emptyList() : countriesOrAreas;
    }
}
