/*
 * Holds one recommended ServerAccessLntCityInfo and a list of available ones, set and read through
 * plain accessors.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessLntCityInfo;

import java.util.ArrayList;
import java.util.List;

public class ServerAccessQueryAppCodeResponse extends ServerAccessBaseResponse
{
    /**
     * Null until setRecommendedCity runs; no default city is chosen here.
     */
    private ServerAccessLntCityInfo recommendedCity;
    
    /**
     * Starts as an empty ArrayList, so getAvailableCity is non-null on a fresh object until
     * setAvailableCity stores null.
     */
    private List<ServerAccessLntCityInfo> availableCity = new ArrayList<ServerAccessLntCityInfo>();
    
    public List<ServerAccessLntCityInfo> getAvailableCity()
    {
        return availableCity;
    }
    
    public void setAvailableCity(List<ServerAccessLntCityInfo> availableCity)
    {
        this.availableCity = availableCity;
    }
    
    /**
     * @param recommendedCity the recommendedCity to set
     */
    public void setRecommendedCity(ServerAccessLntCityInfo recommendedCity)
    {
        this.recommendedCity = recommendedCity;
    }
    
    /**
     * @return the recommendedCity
     */
    public ServerAccessLntCityInfo getRecommendedCity()
    {
        return recommendedCity;
    }
    
}
