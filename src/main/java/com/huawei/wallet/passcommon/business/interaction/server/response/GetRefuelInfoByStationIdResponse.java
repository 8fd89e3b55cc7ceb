/*
 * Holds refuel info for one station: its ID and name, an spId and three price strings. All six
 * fields are private, so the setters are the only way in through this class.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetRefuelInfoByStationIdResponse
        extends CardServerBaseResponse
{
    /**
     * Oil, station and country prices are separate strings with no conversion here; comparing them
     * needs parsing by the caller, e.g. "7.50" and "7.5" differ as text but not as numbers.
     */
    private String oilPrice;

    private String stationPrice;

    private String stationId;

    private String stationName;

    private String spId;

    private String countryPrice;

    public String getCountryPrice()
    {
        return countryPrice;
    }

    public String getOilPrice()
    {
        return oilPrice;
    }

    public String getSpId()
    {
        return spId;
    }

    public String getStationId()
    {
        return stationId;
    }

    public String getStationName()
    {
        return stationName;
    }

    public String getStationPrice()
    {
        return stationPrice;
    }

    public void setCountryPrice(String countryPrice)
    {
        this.countryPrice = countryPrice;
    }

    public void setOilPrice(String oilPrice)
    {
        this.oilPrice = oilPrice;
    }

    public void setSpId(String spId)
    {
        this.spId = spId;
    }

    public void setStationId(String stationId)
    {
        this.stationId = stationId;
    }

    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }

    public void setStationPrice(String stationPrice)
    {
        this.stationPrice = stationPrice;
    }
}
