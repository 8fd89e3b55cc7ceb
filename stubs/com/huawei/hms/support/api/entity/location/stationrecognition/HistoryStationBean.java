// Stand-in for the mobile-services SDK's visited metro station.
package com.huawei.hms.support.api.entity.location.stationrecognition;

public class HistoryStationBean {
    private String stationName;

    public String getStationName() {
        return stationName;
    }
}
