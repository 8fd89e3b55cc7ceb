package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Query for the banks whose service is stopped for an action ("ADD") and a request type.
 */
@KeepNotProguard
public class BankStopServiceRequest extends CardServerBaseRequest {
    private String action;

    private String type;

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }
}
