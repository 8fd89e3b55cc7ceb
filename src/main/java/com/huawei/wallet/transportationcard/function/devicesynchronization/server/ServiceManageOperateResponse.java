/*
 * Holds the result of a service management operation: a contract lock flag, a list of lock strings
 * and a list of Transactions records.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ServiceManageOperateResponse extends CardServerBaseResponse {
    /**
     * When no setter runs, the flag is false and both lists are null, so callers check the lists
     * before use.
     */
    private boolean contractLockMark;
    private List<String> lockList;
    private List<Transactions> records;

    public List<String> getLockList() {
        return this.lockList;
    }

    public List<Transactions> getRecords() {
        return this.records;
    }

    public boolean isContractLockMark() {
        return this.contractLockMark;
    }

    public void setContractLockMark(boolean contractLockMark) {
        this.contractLockMark = contractLockMark;
    }

    public void setLockList(List<String> lockList) {
        this.lockList = lockList;
    }

    public void setRecords(List<Transactions> records) {
        this.records = records;
    }
}
