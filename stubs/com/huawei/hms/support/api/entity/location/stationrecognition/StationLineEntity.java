// Stand-in for the mobile-services SDK's metro line with its stations.
package com.huawei.hms.support.api.entity.location.stationrecognition;

import java.util.ArrayList;
import java.util.List;

public class StationLineEntity {
    private String lineName;
    private List<StationEntity> stations = new ArrayList<>();

    public String getLineName() {
        return lineName;
    }

    public List<StationEntity> getStations() {
        return stations;
    }
}
