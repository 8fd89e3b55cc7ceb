/*
 * A mutable holder for the latest converted coordinates, the mock flag and the reverse-geocoded
 * address fields. WalletHmsLocationManager writes it and reads it back through its own getters.
 */
package com.huawei.pay.logic.location;

public class WalletLocationInfo {
    public String country;
    public String adminArea;
    public String subAdminArea;
    public String tertiaryAdminArea;

    public String thoroughfare;
    public String cityCode;
    public String adminCode;
    public String formatAddress;
    public String placeName;
    /**
     * Boxed. A value of 0 means never set, and it must not be set to null, because
     * isLocationCacheValid unboxes it.
     */
    public Long timestamp;
    /**
     * Kept from the previous fix when an update carries no mockLocation extra.
     */
    public boolean fromMockProvider;
    /**
     * Converted coordinates. A value of 0 counts as unknown, and calculateDistance returns 0 km
     * for any 0 coordinate.
     */
    public double latitude;
    public double longitude;

    /**
     * Strings start empty rather than null, so getters return "" before any geocode. The setters
     * store whatever they receive, null included.
     */
    public WalletLocationInfo() {
        country = "";
        adminArea = "";
        subAdminArea = "";
        tertiaryAdminArea = "";
        thoroughfare = "";
        cityCode = "";
        adminCode = "";
        formatAddress = "";
        placeName = "";
        timestamp = 0l;
        longitude = 0;
        latitude = 0;
        fromMockProvider = false;
    }

    public String getCountry() {
        return country;
    }

    public String getAdminArea() {
        return adminArea;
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

    public String getFormatAddress() {
        return formatAddress;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isFromMockProvider() {
        return fromMockProvider;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getTertiaryAdminArea() {
        return tertiaryAdminArea;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public void setTertiaryAdminArea(String tertiaryAdminArea) {
        this.tertiaryAdminArea = tertiaryAdminArea;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFromMockProvider(boolean fromMockProvider) {
        this.fromMockProvider = fromMockProvider;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    /**
     * Restores the constructor's defaults. The zero timestamp makes the next requestLocation skip
     * the cache.
     */
    public void reset() {
        latitude = 0;
        longitude = 0;
        fromMockProvider = false;
        subAdminArea = "";
        adminCode = "";
        formatAddress = "";
        adminArea = "";
        cityCode = "";
        country = "";
        tertiaryAdminArea = "";
        thoroughfare = "";
        placeName = "";
        timestamp = 0l;
    }
}
