/*
 * Request for a list of nearby oil stations. It carries longitude and latitude strings, city code,
 * radius, keyword and a type that defaults to "single", plus three private fields written only
 * through setters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetNearbyOilStationListRequest extends CardServerBaseRequest
{
    /**
     * nearbyRadius is a field separate from the public radius; setting one leaves the other
     * unchanged.
     */
    private String phoneNumber;
    private String nearbyRadius;
    private String defaultOilCode;
    public String cityCode;
    public String keyword;
    /**
     * Coordinates are stored as strings, with no range or format check.
     */
    public String latitude;
    public String longitude;
    public String radius;
    public String type;
    
    /**
     * type is the only field with a default. It holds "single" until setType replaces it, while
     * every other field starts null.
     */
    public GetNearbyOilStationListRequest() {
        this.type = "single";
    }
    
    public String getLongitude() {
        return this.longitude;
    }
    
    public String getLatitude() {
        return this.latitude;
    }
    
    public String getCityCode() {
        return this.cityCode;
    }
    
    public String getRadius() {
        return this.radius;
    }
    
    public String getKeyword() {
        return this.keyword;
    }
    
    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }
    
    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }
    
    public String getType() {
        return this.type;
    }
    
    public void setCityCode(final String cityCode) {
        this.cityCode = cityCode;
    }
    
    public void setRadius(final String radius) {
        this.radius = radius;
    }
    
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }
    
    public void setType(final String type) {
        this.type = type;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNearbyRadius(String nearbyRadius) {
        this.nearbyRadius = nearbyRadius;
    }

    public void setDefaultOilCode(String defaultOilCode) {
        this.defaultOilCode = defaultOilCode;
    }
}
