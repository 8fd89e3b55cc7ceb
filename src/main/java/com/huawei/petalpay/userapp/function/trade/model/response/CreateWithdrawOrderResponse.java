/*
 * Extends BaseResponse with the figures of a newly created withdraw order: applied, fee, promotion
 * and actually arrived amounts as ints, plus the currency, limit info and the withdraw order
 * number. Each field has a plain getter and setter. The class computes nothing, so
 * actualArriveAmount is stored as given and is not derived from the other amounts.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 创建提现订单响应对象
 *
 */
@KeepNotProguard
public class CreateWithdrawOrderResponse extends BaseResponse {
    /**
     * 实际到账
     */
    private int actualArriveAmount;
    /**
     * 申请提现金额
     */
    private int applyAmount;
    /**
     * 币种
     */
    private String currency;
    /**
     * 手续费
     */
    private int feeAmount;
    /**
     * 限制信息
     */
    private String limitInfo;
    /**
     * 优惠金额
     */
    private int promotionAmount;
    /**
     * 提现订单号
     */
    private String withDrawOrderNo;

    /**
     * Like the other int getters here, returns 0 when no value was set.
     */
    public int getActualArriveAmount() {
        return actualArriveAmount;
    }

    public int getApplyAmount() {
        return applyAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getFeeAmount() {
        return feeAmount;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public String getWithDrawOrderNo() {
        return withDrawOrderNo;
    }

    /**
     * Accepts any int, zero or negative included, with no check against applyAmount, feeAmount or
     * promotionAmount.
     */
    public void setActualArriveAmount(int actualArriveAmount) {
        this.actualArriveAmount = actualArriveAmount;
    }

    public void setApplyAmount(int applyAmount) {
        this.applyAmount = applyAmount;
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

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setWithDrawOrderNo(String withDrawOrderNo) {
        this.withDrawOrderNo = withDrawOrderNo;
    }
}
