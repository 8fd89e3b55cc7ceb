/*
 * Holds an unlock result: a contract lock flag and a list of NoPrepayLockBean.NoPrePayLock
 * entries.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;

import java.util.List;

@KeepNotProguard
public class NoPrepayCardUnlockResponse extends CardServerBaseResponse {
    /**
     * When no setter runs, this flag reads as false and lockList stays null, so callers must
     * null-check the list.
     */
    private boolean contractLockMark;
    private List<NoPrepayLockBean.NoPrePayLock> lockList;

    public List<NoPrepayLockBean.NoPrePayLock> getLockList() {
        return this.lockList;
    }

    public boolean isContractLockMark() {
        return this.contractLockMark;
    }

    public void setContractLockMark(boolean contractLockMark) {
        this.contractLockMark = contractLockMark;
    }

    public void setLockList(List<NoPrepayLockBean.NoPrePayLock> lockList) {
        this.lockList = lockList;
    }
}
