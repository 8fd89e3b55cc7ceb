package com.valdenix.hcesdk.api;

import com.valdenix.hcesdk.orm.database.TransactionData;

/** A finished transaction as the SDK reports it, made from its stored record. */
public class Transaction {
    private final TransactionData record;

    public Transaction(TransactionData record) {
        this.record = record;
    }

    public String getAtc() {
        return record.getAtc();
    }
}
