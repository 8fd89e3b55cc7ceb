/*
 * Holds a community's province, city, adName, community name, address and a latitude/longitude
 * string. AuthorizationCardInfo serializes it with Gson for the Address field, so the field names
 * become JSON keys.
 */
package com.huawei.wallet.superaccesscard.server.entity;

public class CommunityName {
    /**
     * The constructor does not set this; it stays null until setLatLonPoint, and Gson leaves null
     * fields out by default.
     */
    private String latLonPoint;

    private String provinceName;

    private String cityName;

    private String adName;

    private String communityName;

    /**
     * Set equal to the community name at construction; no setter updates it, so setCommunityName
     * leaves it unchanged.
     */
    private String name;

    /**
     * Has no getter or setter; it is fixed at construction and appears only through serialization.
     */
    private String address;

    public CommunityName(String pProvinceName, String pCityName, String pAdName, String pCommunityName, String pAddress) {
        provinceName = pProvinceName;
        cityName = pCityName;
        adName = pAdName;
        communityName = pCommunityName;
        name = pCommunityName;
        address = pAddress;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAdName(String pAdName) {
        adName = pAdName;
    }

    public void setCityName(String pCityName) {
        cityName = pCityName;
    }

    public void setCommunityName(String pCommunityName) {
        communityName = pCommunityName;
    }

    public void setLatLonPoint(String pLatLonPoint) {
        latLonPoint = pLatLonPoint;
    }

    public void setProvinceName(String pProvinceName) {
        provinceName = pProvinceName;
    }
}
