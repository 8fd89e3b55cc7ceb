/*
 * Bean for the bundled GRS route JSON, filled by StringUtil.fromJson. GrsLocalReaderHelper reads
 * the country or area groups to find the group id for a country code, then the services to find
 * the matching servings. The applications list is not read there.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.grs.local;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GrsLocalConfig {
    private List<Service> services;
    private List<CountryOrAreaGroups> countryOrAreaGroups;
    private List<String> applications;

    public List<String> getApplications() {
        return applications;
    }

    public List<CountryOrAreaGroups> getCountryOrAreaGroups() {
        return countryOrAreaGroups;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setApplications(List<String> applications) {
        this.applications = applications;
    }

    public void setCountryOrAreaGroups(List<CountryOrAreaGroups> countryOrAreaGroups) {
        this.countryOrAreaGroups = countryOrAreaGroups;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }
}
