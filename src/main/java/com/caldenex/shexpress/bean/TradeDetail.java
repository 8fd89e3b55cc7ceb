/*
 * One transaction entry: description, amount, date, time, reference and debit/credit marker.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;

public class TradeDetail implements Serializable {

    private static final long serialVersionUID = -6921397262349132294L;

    /**
     * Two marker values a caller can compare `txnDrcr` against; nothing in this class makes that
     * comparison or limits `txnDrcr` to them.
     */
    public static final String DEPOSIT = "CREDIT";
    public static final String WITHDRAW = "DEBIT";

    private String desc;
    /**
     * Boxed `Double`, so it can be null; assigning it to a `double` when null throws
     * `NullPointerException`.
     */
    private Double txnAmt;
    private String txnDate;
    private String txnDrcr;
    private String txnRef;
    private String txnTime;

    public String getDesc() {
        return desc;
    }

    public Double getTxnAmt() {
        return txnAmt;
    }

    /**
     * Date and time are held as separate strings; sorting or comparing them needs both, parsed or
     * in a fixed format.
     */
    public String getTxnDate() {
        return txnDate;
    }

    public String getTxnDrcr() {
        return txnDrcr;
    }

    public String getTxnRef() {
        return txnRef;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTxnAmt(Double txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public void setTxnDrcr(String txnDrcr) {
        this.txnDrcr = txnDrcr;
    }

    public void setTxnRef(String txnRef) {
        this.txnRef = txnRef;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

}
