/*
 * One page of transaction search results, built on CardServerBaseResponse. It holds the TransInfo
 * list, a last log id and a petal code.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TransSearchResponse extends CardServerBaseResponse {
    private String lastLogId;

    private String petalCode;

    private List<TransInfo> transInfos;

    public String getLastLogId() {
        return this.lastLogId;
    }

    public String getPetalCode() {
        return this.petalCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * response.
     */
    public List<TransInfo> getTransInfos() {
        return this.transInfos;
    }

    public void setLastLogId(String lastLogId) {
        this.lastLogId = lastLogId;
    }

    public void setPetalCode(String petalCode) {
        this.petalCode = petalCode;
    }

    public void setTransInfos(List<TransInfo> transInfos) {
        this.transInfos = transInfos;
    }
}
