// Stand-in for the mobile-services SDK's metro lines answer.
package com.huawei.hms.support.api.entity.location.stationrecognition;

import java.util.ArrayList;
import java.util.List;

public class CityStationLineResponse {
    private List<CityLinesEntity> cityStationLineInfo = new ArrayList<>();

    public List<CityLinesEntity> getCityStationLineInfo() {
        return cityStationLineInfo;
    }
}
