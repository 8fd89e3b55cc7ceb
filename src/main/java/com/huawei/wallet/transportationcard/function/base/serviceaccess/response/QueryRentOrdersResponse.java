/*
 * Keeps a private list of RentOrderItem entries behind a getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class QueryRentOrdersResponse extends ServerAccessBaseResponse {
    private List<RentOrderItem> rentOrderList;

    public QueryRentOrdersResponse() {
        // A raw ArrayList is created in the constructor so a fresh response returns an empty list,
        // not null; setRentOrderList can still replace it with null.
        this.rentOrderList = new ArrayList();
    }

    public List<RentOrderItem> getRentOrderList() {
        return this.rentOrderList;
    }

    public void setRentOrderList(List<RentOrderItem> rentOrderList) {
        this.rentOrderList = rentOrderList;
    }
}
