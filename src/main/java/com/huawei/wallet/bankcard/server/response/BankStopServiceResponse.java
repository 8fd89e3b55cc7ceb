/*
 * Reply listing the bank card services that are stopped, added to the shared card server base
 * response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.model.StopServiceItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankStopServiceResponse extends CardServerBaseResponse {
    private List<StopServiceItem> stopServiceList;

    /**
     * Returns the stored list itself, so a caller's changes to it show up here; it is null until
     * set.
     */
    public List<StopServiceItem> getStopServiceList() {
        return this.stopServiceList;
    }

    public void setStopServiceList(List<StopServiceItem> paramList) {
        this.stopServiceList = paramList;
    }
}
