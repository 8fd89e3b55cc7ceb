/*
 * Holds a transaction-query reply: a list of TransInfo records plus paging and summary strings
 * such as the last log id, the record count and the total amount. Counts and amounts are kept as
 * strings, so any arithmetic needs a conversion first; nothing here parses, validates or checks
 * the count against the list size.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 *返回实体
 */
@KeepNotProguard
public class TransQueryResponse extends CardServerBaseResponse {
    private String petalCode;

    private String supportSearchVersion;

    private String transInfoNumber;

    private String lastLogId;

    private String totalAmount;

    /**
     * Stored and returned by reference, so changes made through getTransInfos affect this object.
     */
    private List<TransInfo> transInfos;

    public String getLastLogId() {
        return lastLogId;
    }

    public String getPetalCode() {
        return petalCode;
    }

    public String getSupportSearchVersion() {
        return supportSearchVersion;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransInfoNumber() {
        return transInfoNumber;
    }

    public List<TransInfo> getTransInfos() {
        return transInfos;
    }

    public void setLastLogId(String lastLogId) {
        this.lastLogId = lastLogId;
    }

    public void setPetalCode(String petalCode) {
        this.petalCode = petalCode;
    }

    public void setSupportSearchVersion(String supportSearchVersion) {
        this.supportSearchVersion = supportSearchVersion;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransInfoNumber(String transInfoNumber) {
        this.transInfoNumber = transInfoNumber;
    }

    public void setTransInfos(List<TransInfo> transInfos) {
        this.transInfos = transInfos;
    }
}
