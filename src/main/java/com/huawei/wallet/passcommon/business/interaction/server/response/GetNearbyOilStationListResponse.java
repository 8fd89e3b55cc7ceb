/*
 * Holds nearby stations as a list of basic station data and a map of prices keyed by string, plus
 * a second station list and an extra info string that are read-only here.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;

import java.util.List;
import java.util.Map;

public class GetNearbyOilStationListResponse
        extends CardServerBaseResponse
{
    private java.util.List<StationBasic> stationBasicList;
    private String extraInfo;
    public List<StationBasic> stationList;

    /**
     * Returned by reference; a key with no entry gives null from Map.get, so callers should handle
     * stations that lack a price.
     */
    public Map<String, StationPrice> priceMap;

    public List<StationBasic> getStationList()
    {
        return stationList;
    }

    public Map<String, StationPrice> getPriceMap()
    {
        return priceMap;
    }

    public void setStationList(List<StationBasic> stationList)
    {
        this.stationList = stationList;
    }

    public void setPriceMap(Map<String, StationPrice> priceMap)
    {
        this.priceMap = priceMap;
    }

    public java.util.List<StationBasic> getStationBasicList() {
        return stationBasicList;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
