/*
 * Holds the amount breakdown for one loan, identified by loanNo and split into three groups of
 * figures named next, overDue and remain, each a String with a getter and setter. Nothing here
 * parses the values or checks them against each other, so a total need not equal the sum of its
 * parts unless the sender makes it so.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanAmountQueryResponse extends PayChangeResponse {
    /**
     * Identifies the loan the amounts belong to; it is stored as given and stays null if never
     * set.
     */
    private String loanNo;
    /**
     * The next group has capital, interest and total. Like every amount here it is text, so a
     * caller doing arithmetic must parse it and handle null or malformed values.
     */
    private String nextCapitalAmount;
    private String nextInterestAmount;
    private String nextTotalAmount;
    /**
     * The overDue group has six figures, namely capital, ComInt, IntPen, interest, Mng and total,
     * each stored independently.
     */
    private String overDueCapitalAmount;
    private String overDueComIntAmount;
    private String overDueIntPenAmount;
    private String overDueInterestAmount;
    private String overDueMngAmount;
    private String overDueTotalAmount;
    /**
     * The remain group mirrors the next group with capital, interest and total.
     */
    private String remainCapitalAmount;
    private String remainInterestAmount;
    private String remainTotalAmount;

    public String getLoanNo() {
        return this.loanNo;
    }

    public String getNextCapitalAmount() {
        return this.nextCapitalAmount;
    }

    public String getNextInterestAmount() {
        return this.nextInterestAmount;
    }

    public String getNextTotalAmount() {
        return this.nextTotalAmount;
    }

    public String getOverDueCapitalAmount() {
        return this.overDueCapitalAmount;
    }

    public String getOverDueComIntAmount() {
        return this.overDueComIntAmount;
    }

    public String getOverDueIntPenAmount() {
        return this.overDueIntPenAmount;
    }

    public String getOverDueInterestAmount() {
        return this.overDueInterestAmount;
    }

    public String getOverDueMngAmount() {
        return this.overDueMngAmount;
    }

    /**
     * Returned as stored, with no value derived from the five other overDue fields.
     */
    public String getOverDueTotalAmount() {
        return this.overDueTotalAmount;
    }

    public String getRemainCapitalAmount() {
        return this.remainCapitalAmount;
    }

    public String getRemainInterestAmount() {
        return this.remainInterestAmount;
    }

    public String getRemainTotalAmount() {
        return this.remainTotalAmount;
    }

    /**
     * Each setter overwrites its field without validation, and passing null clears it.
     */
    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setNextCapitalAmount(String nextCapitalAmount) {
        this.nextCapitalAmount = nextCapitalAmount;
    }

    public void setNextInterestAmount(String nextInterestAmount) {
        this.nextInterestAmount = nextInterestAmount;
    }

    public void setNextTotalAmount(String nextTotalAmount) {
        this.nextTotalAmount = nextTotalAmount;
    }

    public void setOverDueCapitalAmount(String overDueCapitalAmount) {
        this.overDueCapitalAmount = overDueCapitalAmount;
    }

    public void setOverDueComIntAmount(String overDueComIntAmount) {
        this.overDueComIntAmount = overDueComIntAmount;
    }

    public void setOverDueIntPenAmount(String overDueIntPenAmount) {
        this.overDueIntPenAmount = overDueIntPenAmount;
    }

    public void setOverDueInterestAmount(String overDueInterestAmount) {
        this.overDueInterestAmount = overDueInterestAmount;
    }

    public void setOverDueMngAmount(String overDueMngAmount) {
        this.overDueMngAmount = overDueMngAmount;
    }

    public void setOverDueTotalAmount(String overDueTotalAmount) {
        this.overDueTotalAmount = overDueTotalAmount;
    }

    public void setRemainCapitalAmount(String remainCapitalAmount) {
        this.remainCapitalAmount = remainCapitalAmount;
    }

    public void setRemainInterestAmount(String remainInterestAmount) {
        this.remainInterestAmount = remainInterestAmount;
    }

    public void setRemainTotalAmount(String remainTotalAmount) {
        this.remainTotalAmount = remainTotalAmount;
    }
}
