/*
 * Holds the state of one pass from a response: its id, a lock id, a status, a transaction result
 * and a transaction time. Every field is a string stored as given, so callers handle any parsing
 * or comparison.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

public class PassStatusInfo {
    private String lockID;
    private String passId;
    /**
     * A string rather than an int, so it does not map directly onto int status constants such as
     * those in PassCardInfo.
     */
    private String status;
    private String transactionResult;
    /**
     * Kept as raw text and not parsed into a time type; it is null until set.
     */
    private String transactionTime;

    public String getLockID() {
        return this.lockID;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransactionResult() {
        return this.transactionResult;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public void setLockID(String lockID) {
        this.lockID = lockID;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }
}
