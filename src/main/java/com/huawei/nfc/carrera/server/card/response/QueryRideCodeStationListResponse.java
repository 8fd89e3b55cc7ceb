/*
 * Holds a list of LineInfo and a list of StationInfo, both null until set, and exposes each list
 * under two getter names.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;

import java.util.List;

public class QueryRideCodeStationListResponse extends CardServerBaseResponse
{
    
    private List<LineInfo> lineInfoList;
    
    private List<StationInfo> stationInfoList;
    
    /**
     * @return the lineInfoList
     */
    public List<LineInfo> getLineInfoList()
    {
        return lineInfoList;
    }
    
    /**
     * @param lineInfoList the lineInfoList to set
     */
    public void setLineInfoList(List<LineInfo> lineInfoList)
    {
        this.lineInfoList = lineInfoList;
    }
    
    /**
     * @return the stationInfoList
     */
    public List<StationInfo> getStationInfoList()
    {
        return stationInfoList;
    }
    
    /**
     * @param stationInfoList the stationInfoList to set
     */
    public void setStationInfoList(List<StationInfo> stationInfoList)
    {
        this.stationInfoList = stationInfoList;
    }

    public List<StationInfo> getStationList() {
        // Returns the same stationInfoList reference as getStationInfoList, so both names always
        // see the same list.
        return this.stationInfoList;
    }

    public List<LineInfo> getLineList() {
        // Alias of getLineInfoList, returning the same lineInfoList reference.
        return this.lineInfoList;
    }
}
