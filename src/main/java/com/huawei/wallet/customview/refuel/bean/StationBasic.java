/*
 * Plain data holder for one refueling station's details, with every value kept as a string.
 */
package com.huawei.wallet.customview.refuel.bean;

public class StationBasic {
    /**
     * Shown alone when the distance is empty, and otherwise after the converted distance.
     */
    public String address;

    /**
     * Joined with stationNo as "brandName#stationNo" to find this station's entry in
     * StationListBean's price map.
     */
    public String brandName;

    public String city;

    /**
     * TopRefuelView reads this as a decimal number and multiplies it by 1000 before display, so a
     * non-empty value must parse as a BigDecimal. For example, "1.5" is shown as 1500.
     */
    public String distance;

    public String latitude;

    public String longitude;

    public String phone;

    public String stationId;

    /**
     * Shown as the station's title in TopRefuelView.
     */
    public String stationName;

    public String stationNo;

    public String getAddress() {
        return this.address;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getCity() {
        return this.city;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public String getStationNo() {
        return this.stationNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    // The service provider of the station, as the server sends it.
    public String spId;

    public String getSpId() {
        return spId;
    }
}
