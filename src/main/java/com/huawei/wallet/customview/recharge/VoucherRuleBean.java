/*
 * Holds the recharge product type as an int and the trade order amount as a double, with a plain
 * getter and setter for each and no validation.
 */
package com.huawei.wallet.customview.recharge;

public class VoucherRuleBean {
    private int rechargeProductType;
    private double tradeOrderAmount;

    public int getRechargeProductType() {
        return this.rechargeProductType;
    }

    public double getTradeOrderAmount() {
        return this.tradeOrderAmount;
    }

    public void setRechargeProductType(int rechargeProductType) {
        this.rechargeProductType = rechargeProductType;
    }

    public void setTradeOrderAmount(double tradeOrderAmount) {
        this.tradeOrderAmount = tradeOrderAmount;
    }
}
