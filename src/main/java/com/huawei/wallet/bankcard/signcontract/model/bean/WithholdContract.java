/*
 * Holds one withhold-contract entry as plain mutable fields, each null (or false for the flag)
 * until its setter runs, with no checks on input. SignRelationshipResponse carries a list of
 * these, and SignRelationshipImpl hands that list unchanged to its view; CancelRelationshipImpl
 * reads only getCardRefId from the entry it is given.
 */
package com.huawei.wallet.bankcard.signcontract.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class WithholdContract {
    private String cardRefId;

    private String cardnoToShow;

    private String contractTime;

    /**
     * The accessors for this flag are isCheck and setCheck, not getIsCheck or setIsCheck, and the
     * field starts false.
     */
    private boolean isCheck;

    private String issuerName;

    private String spMerId;

    private String spMerName;

    private String spOrderId;

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCardnoToShow() {
        return cardnoToShow;
    }

    public String getContractTime() {
        return contractTime;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getSpMerId() {
        return spMerId;
    }

    public String getSpMerName() {
        return spMerName;
    }

    public String getSpOrderId() {
        return spOrderId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardnoToShow(String cardnoToShow) {
        this.cardnoToShow = cardnoToShow;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setSpMerId(String spMerId) {
        this.spMerId = spMerId;
    }

    public void setSpMerName(String spMerName) {
        this.spMerName = spMerName;
    }

    public void setSpOrderId(String spOrderId) {
        this.spOrderId = spOrderId;
    }
}
