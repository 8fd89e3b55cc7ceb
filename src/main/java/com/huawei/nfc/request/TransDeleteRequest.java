package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request that deletes one transaction record, named by its log id.
 */
@KeepNotProguard
public class TransDeleteRequest extends CardServerBaseRequest {
    private String logId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
