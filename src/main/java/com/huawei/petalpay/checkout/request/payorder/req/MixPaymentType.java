/*
 * One selected payment method inside a mixed payment: its type serial number, chosen activity and
 * coupon ids, currency, and debit amount. PayOrderRequest holds a list of these in
 * selectedPayType.
 */
package com.huawei.petalpay.checkout.request.payorder.req;

import java.util.List;

public class MixPaymentType {
    // 支付类型流水
    private String paymentTypeSerialNo;

    // 选择使用的权益派发编号
    private List<String> selectActivityId;

    // 券选择
    private List<String> selectCoupon;

    // 支付方式币种
    private String currency;

    // 支付方式扣款金额
    private long paymentAmount;

    public String getCurrency() {
        return currency;
    }

    /**
     * Primitive long, 0 when unset. Its currency comes from the separate currency field, not from
     * this value.
     */
    public long getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentTypeSerialNo() {
        return paymentTypeSerialNo;
    }

    /**
     * Both list getters return the stored reference, which is null until set.
     */
    public List<String> getSelectActivityId() {
        return selectActivityId;
    }

    public List<String> getSelectCoupon() {
        return selectCoupon;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentTypeSerialNo(String paymentTypeSerialNo) {
        this.paymentTypeSerialNo = paymentTypeSerialNo;
    }

    public void setSelectActivityId(List<String> selectActivityId) {
        this.selectActivityId = selectActivityId;
    }

    public void setSelectCoupon(List<String> selectCoupon) {
        this.selectCoupon = selectCoupon;
    }
}
