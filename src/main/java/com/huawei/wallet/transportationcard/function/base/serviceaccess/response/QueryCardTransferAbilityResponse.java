/*
 * Holds the result of a card-transfer ability query: balances before and after, a fee, remaining
 * days, source and target card ids, a transfer id, limit, count, message and order number, plus
 * five string ability codes. Besides the usual accessors, ten extra setters take other names and
 * write into these same fields, so a value can go in under one name and come out under another.
 * Because the fields are public, code may also assign them directly, and whichever write comes
 * last wins.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryCardTransferAbilityResponse extends CardServerBaseResponse {

    public static final String ABILITY_0 = "0";

    public static final String ABILITY_1 = "1";

    public static final String ABILITY_2 = "2";

    public static final String ABILITY_3 = "3";

    public static final String ABILITY_4 = "4";

    public int balanceAfter;

    public int balanceBefore;

    public String fee;

    public int remainingDays;

    public String sourceCardId;

    public String targetCardId;

    public String transferId;

    public int transferLimit;

    public int transferCount;

    public String transferMessage;

    public String transferOrderNo;

    public String getTransferOrderNo() {
        return transferOrderNo;
    }

    public String getTransferMessage() {
        return transferMessage;
    }

    public String getSourceCardId() {
        return sourceCardId;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public String getTransferId() {
        return transferId;
    }

    public int getTransferLimit() {
        return transferLimit;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public int getBalanceAfter() {
        return balanceAfter;
    }

    public int getBalanceBefore() {
        return balanceBefore;
    }

    public String getTargetCardId() {
        return targetCardId;
    }

    public void setTransferOrderNo(String transferOrderNo) {
        this.transferOrderNo = transferOrderNo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTransferMessage(String transferMessage) {
        this.transferMessage = transferMessage;
    }

    public void setSourceCardId(String sourceCardId) {
        this.sourceCardId = sourceCardId;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public void setTransferLimit(int transferLimit) {
        this.transferLimit = transferLimit;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public void setBalanceBefore(int balanceBefore) {
        this.balanceBefore = balanceBefore;
    }

    public void setTargetCardId(String targetCardId) {
        this.targetCardId = targetCardId;
    }

    public void setBalanceAfter(int balanceAfter) {
        this.balanceAfter = balanceAfter;
    }

    // The server's names for the fields above, as the ability query task fills them.

    public void setResult(String value) {
        // Stores into sourceCardId, so the value is read back with getSourceCardId, and a later
        // setSourceCardId call overwrites it.
        this.sourceCardId = value;
    }

    public void setStatus(String value) {
        // This String overload writes targetCardId, so getTargetCardId returns what was passed
        // here.
        this.targetCardId = value;
    }

    public void setEventId(String value) {
        this.transferId = value;
    }

    public void setMaxCardmoveNum(int value) {
        // An int given here comes back from getBalanceBefore; for example setMaxCardmoveNum(3)
        // makes getBalanceBefore() return 3, and setFeeCardmoveNum likewise feeds getBalanceAfter.
        this.balanceBefore = value;
    }

    public void setFeeCardmoveNum(int value) {
        this.balanceAfter = value;
    }

    /**
     * Writes transferCount, while setExpireDaysIn writes transferLimit, so the two day values come
     * back through getTransferCount and getTransferLimit respectively.
     */
    public void setExpireDaysOut(int value) {
        this.transferCount = value;
    }

    public void setExpireDaysIn(int value) {
        this.transferLimit = value;
    }

    /**
     * Read back through getRemainingDays.
     */
    public void setCurrentCardmoveTimes(int value) {
        this.remainingDays = value;
    }

    /**
     * This setter and setPayTimePoint land in transferOrderNo and transferMessage, read back with
     * getTransferOrderNo and getTransferMessage.
     */
    public void setCycle(String value) {
        this.transferOrderNo = value;
    }

    public void setPayTimePoint(String value) {
        this.transferMessage = value;
    }
}
