/*
 * Holds one bound bank card's number, bank code and name, owner name, priority and bound flag as
 * plain mutable fields with getters and setters, doing no validation, so unset strings stay null.
 */
package com.huawei.dcep.base.model;

/**
 * A bank card bound to the wallet, with its priority among the bound cards.
 */
public class BindCardInfo {
    private String cardNo;
    private String bankCode;
    private String bankName;
    private String ownerName;
    /**
     * Stored as text; nothing here parses or range-checks it.
     */
    private String priority;
    /**
     * Starts as false until setBinded is called.
     */
    private boolean binded;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public boolean isBinded() {
        return binded;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }
}
