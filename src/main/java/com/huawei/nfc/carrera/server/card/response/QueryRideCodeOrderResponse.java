package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;

import java.util.List;

/**
 * consumeList has no default, so it is null until setConsumeList runs.
 */
public class QueryRideCodeOrderResponse extends CardServerBaseResponse
{
    private List<RideCodeConsumeRecordItem> consumeList;
    
    /**
     * @return the consumeList
     */
    public List<RideCodeConsumeRecordItem> getConsumeList()
    {
        return consumeList;
    }
    
    /**
     * @param consumeList the consumeList to set
     */
    public void setConsumeList(List<RideCodeConsumeRecordItem> consumeList)
    {
        this.consumeList = consumeList;
    }

    /** The queried orders: the consume list the task fills from "orderList". */
    public List<RideCodeConsumeRecordItem> getOrderList() {
        return this.consumeList;
    }
}
