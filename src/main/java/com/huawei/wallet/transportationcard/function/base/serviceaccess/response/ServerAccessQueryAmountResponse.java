/*
 * Holds the result of an amount query: the recharge and issue amount lists, rate data, a message,
 * a flag, and the minimum, maximum and balance-limit values kept as strings. It does no parsing
 * itself. Whatever builds it fills the fields through the setters, and callers read them back
 * through the getters. Every list field and the message start as null, so a reader must handle
 * null when a setter was never called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServerAccessIssueAmount;
import com.huawei.nfc.carrera.server.card.model.ServerAccessRechargeAmount;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class ServerAccessQueryAmountResponse extends ServerAccessBaseResponse {

    /**
     * Defaults to false until setAmountFlag is called.
     */
    public boolean amountFlag;

    public List<ServerAccessRechargeAmount> rechargeAmounts = null;

    public List<ServerAccessIssueAmount> issueAmounts = null;

    public String message = null;

    public List<RateData> rateDataList;

    public List<ServerAccessIssueAmount> getIssueAmounts() {
        return issueAmounts;
    }

    public String getMessage() {
        return message;
    }

    public List<RateData> getRateDataList() {
        return rateDataList;
    }

    public List<ServerAccessRechargeAmount> getRechargeAmounts() {
        return rechargeAmounts;
    }

    public boolean isAmountFlag() {
        return amountFlag;
    }

    public void setAmountFlag(boolean amountFlag) {
        this.amountFlag = amountFlag;
    }

    public void setIssueAmounts(List<ServerAccessIssueAmount> issueAmounts) {
        this.issueAmounts = issueAmounts;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRateDataList(List<RateData> rateDataList) {
        this.rateDataList = rateDataList;
    }

    public void setRechargeAmounts(List<ServerAccessRechargeAmount> rechargeAmounts) {
        this.rechargeAmounts = rechargeAmounts;
    }

    /**
     * Kept as the string received. Nothing here parses it or compares it with minAmount or
     * balanceLimit.
     */
    public String maxAmount;

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String minAmount;

    public String getMinAmount() {
        return this.minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String balanceLimit;

    public String getBalanceLimit() {
        return this.balanceLimit;
    }

    public void setBalanceLimit(String balanceLimit) {
        this.balanceLimit = balanceLimit;
    }
}
