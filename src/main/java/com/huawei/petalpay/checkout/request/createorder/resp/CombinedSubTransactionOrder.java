/*
 * Represents one sub-transaction inside a combined payment. It pairs the system transaction
 * number, sequence number, currency, payment and promotion amounts, and merchant short name with
 * the merchant order it settles. CombinedTransactionOrder keeps these in a list, and each entry
 * points down to a CombinedSubMercOrder through mercOrder.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class CombinedSubTransactionOrder {
    /**
     * 系统订单号
     */
    private String sysTransOrderNo;

    /**
     * 订单顺序号
     */
    private int serialNo;

    /**
     * 币种
     */
    private String currency;

    /**
     * 支付金额
     */
    private long paymentAmount;

    /**
     * 优惠金额
     */
    private long promotionAmount;

    /**
     * 商户名称
     */
    private String mercShortName;

    /**
     * 商户订单信息
     */
    private CombinedSubMercOrder mercOrder;

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns null when mercOrder was never set, so callers walking down to goods data should
     * check it first.
     */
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

    /**
     * The sequence number is stored as its own field, and nothing here ties it to the entry's
     * position in the parent's list.
     */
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
