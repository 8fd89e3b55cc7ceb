/*
 * Extends the transport-card service-card bean with two ride-code fields, both kept as plain
 * strings.
 */
package com.huawei.wallet.transportationridecode.model;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;

@KeepNotProguard
public class RideCodeServieCardBean extends TransCardServiceCardBean {
    /**
     * This is held as a String, not a boolean, and nothing here parses it, so callers must read
     * its text themselves.
     */
    private String isOpenRideCode;
    private String rideCodeCityIds;

    public String getIsOpenRideCode() {
        return this.isOpenRideCode;
    }

    public String getRideCodeCityIds() {
        return this.rideCodeCityIds;
    }

    public void setIsOpenRideCode(String isOpenRideCode) {
        this.isOpenRideCode = isOpenRideCode;
    }

    public void setRideCodeCityIds(String rideCodeCityIds) {
        this.rideCodeCityIds = rideCodeCityIds;
    }
}
