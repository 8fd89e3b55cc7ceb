package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * Where the device is, as coarse as an ad request carries it: country, admin area and locality.
 */
@DataKeep
public class PoiInfo {
    private String countryCode;

    private String adminArea;

    private String locality;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }
}
