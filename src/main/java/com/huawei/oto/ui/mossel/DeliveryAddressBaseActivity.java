/*
 * Holds the delivery address, order id, virtual flag and express fee info that the address screens
 * share.
 */
package com.huawei.oto.ui.mossel;

import com.huawei.oto.model.entity.DeliveryAddress;

public class DeliveryAddressBaseActivity extends ProductBaseActivity
{

    protected DeliveryAddress deliveryAddress = null;
    protected String orderId = null;
    protected boolean isVirtual = false ;
    
    protected ExpressFeeInfo expressFeeInfo = null;
    

}
