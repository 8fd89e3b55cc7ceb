/*
 * Carries a computed refuel order: its ID, fuel quantity and type, total amount and currency, all
 * kept as strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ComputeRefuelOrderResponse
        extends CardServerBaseResponse
{
    public String orderId;

    public String fuelQuantity;

    public String fuelType;

    /**
     * Amounts stay as text with no parsing, rounding or currency check, so callers that do
     * arithmetic must convert them and handle malformed values themselves.
     */
    public String totalAmount;

    /**
     * Read beside totalAmount; nothing in this class ties the two together.
     */
    public String currency;

    public String getFuelQuantity()
    {
        return fuelQuantity;
    }

    public String getFuelType()
    {
        return fuelType;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setFuelQuantity(String fuelQuantity)
    {
        this.fuelQuantity = fuelQuantity;
    }

    public void setFuelType(String fuelType)
    {
        this.fuelType = fuelType;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
}
