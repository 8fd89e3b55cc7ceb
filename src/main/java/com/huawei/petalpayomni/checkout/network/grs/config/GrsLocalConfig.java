package com.huawei.petalpayomni.checkout.network.grs.config;

import java.util.List;

/**
 * Local configuration class of GRS service
 */
public class GrsLocalConfig {

    /**
     * applications field.
     */
    private List<String> applications;

    /**
     * countryOrAreaGroups field. Configure the country or region group.
     */
    private List<CountryOrAreaGroups> countryOrAreaGroups;

    /**
     * services field. Configure the service list.
     */
    private List<Service> services;

    /**
     * get applications.
     *
     * @return applications list
     */
    public List<String> getApplications() {
        // Gson fills these fields by name from the asset JSON, so a missing key leaves its list
        // null. GrsLocalReaderHelper never reads this list.
        return applications;
    }

    /**
     * get countryOrAreaGroups.
     *
     * @return countryOrAreaGroups list
     */
    public List<CountryOrAreaGroups> getCountryOrAreaGroups() {
        // Null when the JSON has no "countryOrAreaGroups" key. It maps a country code to a group
        // id.
        return countryOrAreaGroups;
    }

    /**
     * get services.
     *
     * @return services list
     */
    public List<Service> getServices() {
        // Null when the JSON has no "services" key. GrsLocalReaderHelper looks services up by
        // name.
        return services;
    }

    /**
     * set applications list
     *
     * @param applications applications List<String>
     */
    public void setApplications(List<String> applications) {
        this.applications = applications;
    }

    /**
     * set Country Or Area Groups
     *
     * @param countryOrAreaGroups countryOrAreaGroups List<CountryOrAreaGroups>
     */
    public void setCountryOrAreaGroups(List<CountryOrAreaGroups> countryOrAreaGroups) {
        this.countryOrAreaGroups = countryOrAreaGroups;
    }

    /**
     * set services
     *
     * @param services services List<Service>
     */
    public void setServices(List<Service> services) {
        this.services = services;
    }
}
