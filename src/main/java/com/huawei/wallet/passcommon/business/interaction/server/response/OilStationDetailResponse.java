/*
 * Pairs one station's basic data with its list of price entries.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;

import java.util.List;

public class OilStationDetailResponse
        extends CardServerBaseResponse
{
    /**
     * The getter returns this list itself, so sorting or filtering it in place changes the
     * response; null until set.
     */
    public List<StationPrice> stationPrices;

    /**
     * Also null until set, so callers must check it before reading station details.
     */
    public StationBasic stationBasic;

    public List<StationPrice> getStationPrices()
    {
        return stationPrices;
    }

    public StationBasic getStationBasic()
    {
        return stationBasic;
    }

    public void setStationPrices(List<StationPrice> stationPrices)
    {
        this.stationPrices = stationPrices;
    }

    public void setStationBasic(StationBasic stationBasic)
    {
        this.stationBasic = stationBasic;
    }
}
