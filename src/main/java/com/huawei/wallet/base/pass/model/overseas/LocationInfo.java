package com.huawei.wallet.base.pass.model.overseas;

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
