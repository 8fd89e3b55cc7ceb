package com.huawei.pay.logic.common;

import java.io.Serializable;

/**
 * Plain holder for a ledger request. Accessors do no validation, and any field may be null.
 */
public class RequestLedgerInfo implements Serializable {

    /**
     * Must stay fixed, or previously serialized instances no longer deserialize.
     */
    private static final long serialVersionUID = -4304004536697338777L;

    public String ledgerType;

    public String ledgerName;

    public String ledgerId;

    public IQuerryLedger querier;

    /** The card issuer and the pay channel the ledger is asked for. */
    public String issuerId;

    public String channel;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @return 返回 ledgerType
     */
    public String getLedgerType() {
        return ledgerType;
    }

    /**
     * @return 返回 ledgerName
     */
    public String getLedgerName() {
        return ledgerName;
    }

    /**
     * @return 返回 ledgerId
     */
    public String getLedgerId() {
        return ledgerId;
    }

    /**
     * @return 返回 querier
     */
    public IQuerryLedger getQuerier() {
        return querier;
    }

    /**
     * @param ledgerType 要设置的 ledgerType
     */
    public void setLedgerType(String ledgerType) {
        this.ledgerType = ledgerType;
    }

    /**
     * @param ledgerName 要设置的 ledgerName
     */
    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    /**
     * @param ledgerId 要设置的 ledgerId
     */
    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }

    /**
     * @param querier 要设置的 querier
     */
    public void setQuerier(IQuerryLedger querier) {
        this.querier = querier;
    }
}
