/*
 * Request naming a station, an sp and an order id for refuel info, all as public strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetRefuelInfoByStationIdRequest extends CardServerBaseRequest
{
    public String orderId;
    public String spId;
    public String stationId;
    
    /**
     * All three fields start null; each setter stores its value unchanged.
     */
    public GetRefuelInfoByStationIdRequest() {
    }
    
    public String getOrderId() {
        return this.orderId;
    }
    
    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }
    
    public String getSpId() {
        return this.spId;
    }
    
    public String getStationId() {
        return this.stationId;
    }
    
    public void setSpId(final String spId) {
        this.spId = spId;
    }
    
    public void setStationId(final String stationId) {
        this.stationId = stationId;
    }
}
