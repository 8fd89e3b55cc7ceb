package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

/**
 * A place named by a pass, as latitude and longitude strings.
 */
public class LocationInfo {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
