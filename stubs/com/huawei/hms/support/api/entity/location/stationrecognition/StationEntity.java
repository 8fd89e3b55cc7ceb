// Stand-in for the mobile-services SDK's metro station.
package com.huawei.hms.support.api.entity.location.stationrecognition;

public class StationEntity {
    private String stationName;

    public String getStationName() {
        return stationName;
    }
}
