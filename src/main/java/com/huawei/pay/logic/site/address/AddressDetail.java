package com.huawei.pay.logic.site.address;

/**
 * The address parts of a site found by the map search: country, administrative areas, city,
 * street and postal code, and the city and admin codes.
 */
public class AddressDetail {
    private String countryCode;
    private String country;
    private String adminArea;
    private String subAdminArea;
    private String tertiaryAdminArea;
    private String city;
    private String locality;
    private String subLocality;
    private String streetNumber;
    private String thoroughfare;
    private String postalCode;
    private String cityCode;
    private String adminCode;

    public String getCountry() {
        return country;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getTertiaryAdminArea() {
        return tertiaryAdminArea;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public void setTertiaryAdminArea(String tertiaryAdminArea) {
        this.tertiaryAdminArea = tertiaryAdminArea;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }
}
