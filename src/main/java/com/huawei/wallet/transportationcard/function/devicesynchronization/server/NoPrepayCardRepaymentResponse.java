/*
 * Splits the result of a repayment into the transactions that succeeded and those that failed.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class NoPrepayCardRepaymentResponse extends CardServerBaseResponse {
    /**
     * Both lists start as null and stay null unless a setter is called, so readers must check them
     * before iterating.
     */
    private List<Transactions> failedList;
    private List<Transactions> successList;

    public List<Transactions> getFailedList() {
        return this.failedList;
    }

    public List<Transactions> getSuccessList() {
        return this.successList;
    }

    public void setFailedList(List<Transactions> failedList) {
        this.failedList = failedList;
    }

    public void setSuccessList(List<Transactions> successList) {
        this.successList = successList;
    }
}
