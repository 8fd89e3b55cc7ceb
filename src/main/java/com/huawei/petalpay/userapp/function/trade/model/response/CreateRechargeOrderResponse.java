/*
 * Extends BaseResponse with the figures of a newly created recharge order: recharge, fee,
 * promotion and payment amounts as ints, a limit-info string, the currency and the order number.
 * Every field has a plain getter and setter. None of the amounts is checked against another, so
 * the class neither computes nor enforces any relation between them.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 创建充值订单响应对象
 *
 */
@KeepNotProguard
public class CreateRechargeOrderResponse  extends BaseResponse  {
    /**
     * 本单收费
     */
    private int feeAmount;
    /**
     * 限制信息
     */
    private String limitInfo;
    /**
     * 实际支付金额
     */
    private int paymentAmount;
    /**
     * 本单优惠
     */
    private int promotionAmount;
    /**
     * 充值金额
     */
    private int rechargeAmount;
    /**
     * 充值订单号
     */
    private String rechargeOrderNo;
    /**
     * 充值币种
     */
    private String currency;
    /**
     * Declared last among the fields but listed first here, because the getters and setters follow
     * alphabetical order, not field order.
     */
    public String getCurrency() {
        return currency;
    }

    public int getFeeAmount() {
        return feeAmount;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    /**
     * Returns 0 when the value was never set, since int fields start at zero. A zero therefore
     * does not show whether a payment amount was actually supplied.
     */
    public int getPaymentAmount() {
        return paymentAmount;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFeeAmount(int feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }



}
