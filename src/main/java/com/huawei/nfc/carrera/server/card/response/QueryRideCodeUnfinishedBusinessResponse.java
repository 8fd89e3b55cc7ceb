/*
 * Holds a list of unfinished orders as RideCodeConsumeRecordItem and a list of unfinished trips as
 * RideCodeTripInfo, each reachable through a public field, a standard getter and a second alias
 * getter.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;

import java.util.List;

public class QueryRideCodeUnfinishedBusinessResponse extends CardServerBaseResponse
{
    /**
     * Public and null by default, so code may read or replace it directly, bypassing the setter.
     */
    public List<RideCodeConsumeRecordItem> unfinishedOrderList;
    
    public List<RideCodeTripInfo> unfinishedTripList;
    
    /**
     * @return the unfinishedOrderList
     */
    public List<RideCodeConsumeRecordItem> getUnfinishedOrderList()
    {
        return unfinishedOrderList;
    }
    
    /**
     * @param unfinishedOrderList the unfinishedOrderList to set
     */
    public void setUnfinishedOrderList(List<RideCodeConsumeRecordItem> unfinishedOrderList)
    {
        this.unfinishedOrderList = unfinishedOrderList;
    }
    
    /**
     * @return the unfinishedTripList
     */
    public List<RideCodeTripInfo> getUnfinishedTripList()
    {
        return unfinishedTripList;
    }
    
    /**
     * @param unfinishedTripList the unfinishedTripList to set
     */
    public void setUnfinishedTripList(List<RideCodeTripInfo> unfinishedTripList)
    {
        this.unfinishedTripList = unfinishedTripList;
    }

    /** The unfinished trip records. */
    public List<RideCodeTripInfo> getRecordList() {
        // Returns the same unfinishedTripList reference as getUnfinishedTripList.
        return this.unfinishedTripList;
    }

    /** The unfinished orders. */
    public List<RideCodeConsumeRecordItem> getOrderList() {
        // Returns the same unfinishedOrderList reference as getUnfinishedOrderList.
        return this.unfinishedOrderList;
    }
}
