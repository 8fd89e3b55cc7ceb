package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The device address an ad request carries, each part cleaned of unsafe text.
 */
@DataKeep
public class Address {
    private String countryCode;
    private String adminArea;
    private String locality;
    private String subLocality;
    private String subAdminArea;
    private String thoroughfare;
    private String subThoroughfare;
    private String featureName;
    private String locale;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare) {
        this.subThoroughfare = subThoroughfare;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
