/*
 * Gson-bound model of one service entry in the local GRS configuration. GrsLocalReaderHelper picks
 * an entry by comparing its name and then scans its servings, each of which pairs a
 * country-or-area group id with an address map. It holds only getters and setters, and any field
 * missing from the JSON is left null.
 */
package com.huawei.petalpayomni.checkout.network.grs.config;

import java.util.List;

/**
 * Service
 */
public class Service {

    /**
     * countryOrAreaGroups field.
     */
    private List<String> countryOrAreaGroups;

    /**
     * name field.
     */
    private String name;

    /**
     * routeBy field.
     */
    private String routeBy;

    /**
     * servings field.
     */
    private List<Serving> servings;

    /**
     * get countryOrAreaGroups.
     */
    public List<String> getCountryOrAreaGroups() {
        return countryOrAreaGroups;
    }

    /**
     * get name.
     */
    public String getName() {
        return name;
    }

    /**
     * get routeBy.
     */
    public String getRouteBy() {
        return routeBy;
    }

    /**
     * get servings.
     */
    public List<Serving> getServings() {
        // Returns the stored list reference, so edits made through it change this service's entry.
        return servings;
    }

    /**
     * set CountryOrAreaGroups.
     */
    public void setCountryOrAreaGroups(List<String> countryOrAreaGroups) {
        this.countryOrAreaGroups = countryOrAreaGroups;
    }

    /**
     * set name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set RouteBy.
     */
    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    /**
     * set servings.
     */
    public void setServings(List<Serving> servings) {
        this.servings = servings;
    }
}
