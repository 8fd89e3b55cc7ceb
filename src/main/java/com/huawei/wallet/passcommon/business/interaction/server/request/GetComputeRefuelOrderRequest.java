/*
 * Request carrying refuel-order inputs as strings: sp id, station id, order id, unit price, oil
 * amount and oil quantity.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetComputeRefuelOrderRequest extends CardServerBaseRequest
{
    /**
     * Price, amount and quantity are strings, so this class does no parsing or arithmetic. Their
     * format, and whether they agree with one another, is left to whoever sets them.
     */
    public String oilAmount;
    public String oilQuantity;
    public String refuelOrderId;
    public String spId;
    public String stationId;
    public String unitPrice;
    
    /**
     * Every field starts null and each setter stores its argument unchanged.
     */
    public GetComputeRefuelOrderRequest() {
    }
    
    public String getUnitPrice() {
        return this.unitPrice;
    }
    
    public String getOilAmount() {
        return this.oilAmount;
    }
    
    public String getOilQuantity() {
        return this.oilQuantity;
    }
    
    public String getRefuelOrderId() {
        return this.refuelOrderId;
    }
    
    public void setUnitPrice(final String unitPrice) {
        this.unitPrice = unitPrice;
    }
    
    public void setOilAmount(final String oilAmount) {
        this.oilAmount = oilAmount;
    }
    
    public void setOilQuantity(final String oilQuantity) {
        this.oilQuantity = oilQuantity;
    }
    
    public void setRefuelOrderId(final String refuelOrderId) {
        this.refuelOrderId = refuelOrderId;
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
