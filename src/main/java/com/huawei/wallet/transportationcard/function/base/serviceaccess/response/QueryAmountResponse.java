package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.IssueAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.RechargeAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.model.RateData;

import java.util.List;

/**
 * Unlike several sibling responses, every list here starts null rather than empty. Callers must
 * null-check each getter's result.
 */
public class QueryAmountResponse extends BaseResponse {

    /**
     * Result code constants. Nothing in this class compares against them.
     */
    public static final int RESULT_CODE_1 = 1;

    public static final int RESULT_CODE_2 = 2;

    /**
     * Null until set. The getter and setter pass the same reference through, so edits made by a
     * caller change this response.
     */
    public List<IssueAmount> issueAmounts = null;

    public List<RechargeAmount> rechargeAmounts = null;

    /**
     * Null until set, independent of any result code.
     */
    public String resultMessage = null;

    /**
     * The Rate data list.
     */
    public List<RateData> rateDataList;

    /**
     * The Discount available.
     */
    public boolean discountAvailable;

    /**
     * Gets issue amounts.
     *
     * @return the issue amounts
     */
    public List<IssueAmount> getIssueAmounts() {
        return issueAmounts;
    }

    /**
     * Gets result message.
     *
     * @return the result message
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Gets rate data list.
     *
     * @return the rate data list
     */
    public List<RateData> getRateDataList() {
        return rateDataList;
    }

    /**
     * Gets recharge amounts.
     *
     * @return the recharge amounts
     */
    public List<RechargeAmount> getRechargeAmounts() {
        return rechargeAmounts;
    }

    /**
     * Is discount available.
     *
     * @return the boolean
     */
    public boolean isDiscountAvailable() {
        return discountAvailable;
    }

    /**
     * Sets discount available.
     *
     * @param discountAvailable the discount available
     */
    public void setDiscountAvailable(boolean discountAvailable) {
        this.discountAvailable = discountAvailable;
    }

    /**
     * Sets issue amounts.
     *
     * @param issueAmounts the issue amounts
     */
    public void setIssueAmounts(List<IssueAmount> issueAmounts) {
        this.issueAmounts = issueAmounts;
    }

    /**
     * Sets result message.
     *
     * @param resultMessage the result message
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Sets rate data list.
     *
     * @param rateDataList the rate data list
     */
    public void setRateDataList(List<RateData> rateDataList) {
        this.rateDataList = rateDataList;
    }

    /**
     * Sets recharge amounts.
     *
     * @param rechargeAmounts the recharge amounts
     */
    public void setRechargeAmounts(List<RechargeAmount> rechargeAmounts) {
        this.rechargeAmounts = rechargeAmounts;
    }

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
