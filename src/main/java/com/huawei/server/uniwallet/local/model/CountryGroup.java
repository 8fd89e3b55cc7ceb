/*
 * Plain data holder for a group of countries: a group name, a single country name and code, and
 * the set of country entries in the group. All of these are exposed as public fields with matching
 * getters and setters.
 */
package com.huawei.server.uniwallet.local.model;

import java.util.Set;

/**
 * 题目: 国家分组.<br>
 */

public class CountryGroup {
    public String groupName;
    public String countryName;
    public String countryCode;
    /**
     * There is no initializer, so this stays null until setCountries is called.
     */
    public Set<String> countries;

    public Set<String> getCountries() {
        return countries;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Keeps the caller's set itself rather than a copy, so later changes the caller makes to that
     * set show here.
     */
    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
