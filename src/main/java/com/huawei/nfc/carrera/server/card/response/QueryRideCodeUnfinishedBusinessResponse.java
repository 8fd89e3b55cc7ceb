package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;

import java.util.List;

/**
 * Unfinished orders and unfinished trips are kept in separate lists.
 */
public class QueryRideCodeUnfinishedBusinessResponse extends CardServerBaseResponse
{
    /**
     * Both lists are public and have no default. They are null until set and can be changed
     * without the setters.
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

    private String recordList;

    public String getRecordList() {
        return this.recordList;
    }
    private String orderList;

    public String getOrderList() {
        return this.orderList;
    }
}
