/*
 * Carries the reply to the coin payment create call, which CoinPayServiceImpl.createPay reads into
 * this type. The reply holds an order id, a single orderRspInfo string and an ArrayList of
 * OrderPayInfo entries.
 */
package com.huawei.wallet.business.paychange.function.inapppay.response;

import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class CoinOnlinePayCreateResponse extends PayChangeResponse {
    private String orderId;

    /**
     * Separate from orderRspInfos; setting one leaves the other untouched.
     */
    private String orderRspInfo;

    /**
     * Declared as ArrayList rather than List, so setOrderRspInfos only accepts that class or its
     * subclasses.
     */
    private ArrayList<OrderPayInfo> orderRspInfos;

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderRspInfo() {
        return this.orderRspInfo;
    }

    public ArrayList<OrderPayInfo> getOrderRspInfos() {
        return this.orderRspInfos;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderRspInfo(String orderRspInfo) {
        this.orderRspInfo = orderRspInfo;
    }

    public void setOrderRspInfos(ArrayList<OrderPayInfo> orderRspInfos) {
        this.orderRspInfos = orderRspInfos;
    }
}
