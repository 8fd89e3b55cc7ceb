/*
 * Groups three nested objects: an amount, an order reference and a tip. Each one is stored and
 * returned by reference, with no copying or null checks, and Merchant holds one instance of this
 * class through its features field.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Features
{
    private Amount amount;
    private OrderReference orderReference;

    private Tip tip;

    public Amount getAmount()
    {
        return amount;
    }

    public OrderReference getOrderReference()
    {
        return orderReference;
    }

    public Tip getTip()
    {
        return tip;
    }

    public void setAmount(Amount amount)
    {
        this.amount = amount;
    }

    public void setOrderReference(OrderReference orderReference)
    {
        this.orderReference = orderReference;
    }

    public void setTip(Tip tip)
    {
        this.tip = tip;
    }


}
