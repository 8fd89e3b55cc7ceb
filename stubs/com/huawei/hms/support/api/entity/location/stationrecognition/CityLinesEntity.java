// Stand-in for the mobile-services SDK's metro lines of one city.
package com.huawei.hms.support.api.entity.location.stationrecognition;

import java.util.ArrayList;
import java.util.List;

public class CityLinesEntity {
    private List<StationLineEntity> stationLine = new ArrayList<>();

    public List<StationLineEntity> getStationLine() {
        return stationLine;
    }
}
