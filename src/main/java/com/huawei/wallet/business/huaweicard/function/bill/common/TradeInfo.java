/*
 * Data holder for one card transaction in a bill detail reply, with plain getters and setters.
 * HcBillInfoModel sets bankId on each instance after a detail query. BillCategoryCacheManager
 * groups instances by cardNo and cardFlag. getFixedBackAmount derives a signed cashback from
 * amount, fundFlow and backAmount.
 */
package com.huawei.wallet.business.huaweicard.function.bill.common;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TradeInfo {
    private int amount;
    private int backAmount;

    /**
     * Grouping key in BillCategoryCacheManager. It is compared exactly, so a transaction with a
     * null cardNo joins no per-card list.
     */
    private String cardNo;
    private String createTime;
    private String type;
    private String tradeChannel;
    private String currencyCode;
    private String transactionNo;
    private String bankId;
    /**
     * BillCategoryCacheManager counts a transaction as main card only when this value is exactly
     * "1".
     */
    private String cardFlag;
    private String fundFlow;

    private String merchantType;
    private String mcc;
    private String tradeDesc;
    private String priSuppCardFlag;

    /**
     * Value of fundFlow that marks money coming in; the comparison is case-sensitive.
     */
    public static final String FUND_FLOW_IN = "IN";

    public int getAmount() {
        return amount;
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    public int getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(final int backAmount) {
        this.backAmount = backAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getTradeChannel() {
        return tradeChannel;
    }

    public void setTradeChannel(final String tradeChannel) {
        this.tradeChannel = tradeChannel;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(final String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(final String bankId) {
        this.bankId = bankId;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(final String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public String getFundFlow() {
        return fundFlow;
    }

    public void setFundFlow(final String fundFlow) {
        this.fundFlow = fundFlow;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(final String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(final String mcc) {
        this.mcc = mcc;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(final String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getPriSuppCardFlag() {
        return priSuppCardFlag;
    }

    public void setPriSuppCardFlag(final String priSuppCardFlag) {
        this.priSuppCardFlag = priSuppCardFlag;
    }

    /**
     * 获取修正的返现
     * 交易金额小于0或资金流入的交易, 返现金额大于0时取负值
     *
     * @return 修复后的返现金额
     */
    public int getFixedBackAmount() {
        // A non-negative amount with any flow other than IN, including a null flow, keeps
        // backAmount as stored; for example, amount 300 with backAmount 15 gives 15.
        if (amount >= 0 && !TextUtils.equals(fundFlow, FUND_FLOW_IN)) {
            return backAmount;
        }
        // For negative amounts or inflows, a positive cashback becomes negative: amount -500 with
        // backAmount 20 gives -20, and so does amount 300 with fundFlow IN. A backAmount that is
        // already zero or negative is returned unchanged, so the sign is never flipped twice.
        return backAmount > 0 ? backAmount * -1 : backAmount;
    }
}
