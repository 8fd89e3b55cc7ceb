/*
 * Mutable holder for one sub-transaction of a combined order. It pairs the sub-merchant order
 * being paid with the amounts, sequence number and system order number for that part.
 * CombinedTransactionOrder keeps a list of these, and each accessor stores or returns its field
 * unchanged, with no checks.
 */
package com.huawei.petalpay.userapi.api.mkt;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 合单子交易订单
 */
@KeepNotProguard
public class CombinedSubTransOrder {


    private String currency;

    private CombinedSubMercOrder mercOrder;
    private String mercShortName;
    /**
     * paymentAmount and promotionAmount are independent longs. Nothing here derives one from the
     * other or from mercOrder's orderAmount.
     */
    private long paymentAmount;
    private long promotionAmount;
    /**
     * As an int field, serialNo reads 0 until it is set.
     */
    private int serialNo;
    private String sysTransOrderNo;

    public String getCurrency() {
        return currency;
    }

    public CombinedSubMercOrder getMercOrder() {
        return mercOrder;
    }

    public String getMercShortName() {
        return mercShortName;
    }

    public long getPaymentAmount() {
        return paymentAmount;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMercOrder(CombinedSubMercOrder mercOrder) {
        this.mercOrder = mercOrder;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPromotionAmount(long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
