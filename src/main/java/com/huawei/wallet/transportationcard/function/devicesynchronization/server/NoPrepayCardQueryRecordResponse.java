/*
 * Holds the transaction records returned for a record query as a list of Transactions.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class NoPrepayCardQueryRecordResponse extends CardServerBaseResponse {
    /**
     * Starts as an empty ArrayList, so getRecords returns a non-null list until setRecords stores
     * another reference, null included.
     */
    private List<Transactions> records = new ArrayList<>();

    public List<Transactions> getRecords() {
        return records;
    }

    public void setRecords(List<Transactions> records) {
        this.records = records;
    }
}
