/*
 * Carries only a logical card number for a rent orders query, kept private and reached through its
 * getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryRentOrdersRequest extends CardServerBaseRequest {
    private String logicCardNo;

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
