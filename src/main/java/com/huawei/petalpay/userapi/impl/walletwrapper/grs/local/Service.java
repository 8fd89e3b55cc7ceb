/*
 * One service entry of the local route JSON. GrsLocalReaderHelper picks the first service whose
 * name exactly equals the requested service name and uses its servings. routeBy and the group list
 * here are not read by that helper.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.grs.local;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * service的bean
 */
@KeepNotProguard
class Service {
    private String name;
    private String routeBy;
    private List<String> countryOrAreaGroups;
    /**
     * Each entry ties one country or area group id to its address map.
     */
    private List<Serving> servings;

    public Service() {
    }

    public List<String> getCountryOrAreaGroups() {
        return countryOrAreaGroups;
    }

    public String getName() {
        return name;
    }

    public String getRouteBy() {
        return routeBy;
    }

    public List<Serving> getServings() {
        return servings;
    }

    public void setCountryOrAreaGroups(List<String> countryOrAreaGroups) {
        this.countryOrAreaGroups = countryOrAreaGroups;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    public void setServings(List<Serving> servings) {
        this.servings = servings;
    }
}
