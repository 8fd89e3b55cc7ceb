/*
 * Groups a list of stations with their prices. TopRefuelView shows only the first station and
 * looks up its price under the key "brandName#stationNo".
 */
package com.huawei.wallet.customview.refuel.bean;

import java.util.List;
import java.util.Map;

public class StationListBean {
    public Map<String, StationPrice> priceMap;

    public List<StationBasic> stationList;

    public Map<String, StationPrice> getPriceMap() {
        return this.priceMap;
    }

    public List<StationBasic> getStationList() {
        return this.stationList;
    }

    public void setPriceMap(Map<String, StationPrice> priceMap) {
        this.priceMap = priceMap;
    }

    public void setStationList(List<StationBasic> stationList) {
        this.stationList = stationList;
    }

    public String extraInfo;

    /**
     * Same as getStationList and setStationList: both pairs read and write the same field.
     */
    public List<StationBasic> getStationBasicList() {
        return stationList;
    }

    public void setStationBasicList(List<StationBasic> stationList) {
        this.stationList = stationList;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
