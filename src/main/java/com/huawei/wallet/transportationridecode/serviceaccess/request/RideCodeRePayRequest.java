/*
 * Request naming one order by orderNo on top of CardServerBaseRequest. No constructor sets it, so
 * use the field or the setter.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RideCodeRePayRequest extends CardServerBaseRequest {
    public String orderNo;

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
