/*
 * Carries the result of the unified order-creation call, extending BaseResponse. It holds the
 * single-merchant transOrder or the combined combinedTransOrder, supported payment types in
 * display order, order expiry, promotion mapping and label, switch label, small password-free and
 * fast-pay hints, and withholding data from three fields (withholdInfo, mercWithholdInfo and
 * innerWithholdInfo). It only stores these values and decides nothing about which order form or
 * withholding mode applies. Several fields are public as well as having accessors, so they can be
 * read or written directly without going through the setters.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.req.MercWithholdInfo;

import java.util.List;

/**
 * 统一下单接口返回值DTO
 */
public class CreateOrderResponse extends BaseResponse {

    /**
     * 扣款信息
     */
    private WithholdInfo withholdInfo;

    /**
     *  代扣信息
     */
    private MercWithholdInfo mercWithholdInfo;

    /**
     * 支持免密
     */
    public SmallPwdFreeInfo smallPwdFreeInfo;

    /**
     * 优惠映射信息
     */
    public String mercPromoInfo;

    /**
     * 支持的交易方式列表,按封装顺序显示
     */
    public List<PaymentType> supportPaymentType;

    /**
     * 订单超时时间
     */
    public String orderExpireTime;

    /**
     * 单商户订单信息
     */
    public TransactionOrder transOrder;

    /**
     * 合单交易信息
     */
    private CombinedTransactionOrder combinedTransOrder;

    /**
     * 标签信息
     */
    public PromotLabel promotLabel;

    /**
     * 内部代扣信息
     */
    public InnerWithholdInfo innerWithholdInfo;

    /**
     * 切换信息
     */
    public SwitchLabel switchLabel;

    /**
     * 免密提示信息
     */
    private int isAvailable4FastPay;

    /**
     * Used for combined payments. The single-merchant transOrder is a separate field, and nothing
     * here ensures that only one of the two is set.
     */
    public CombinedTransactionOrder getCombinedTransOrder() {
        return combinedTransOrder;
    }

    public InnerWithholdInfo getInnerWithholdInfo() {
        return innerWithholdInfo;
    }

    /**
     * A plain int rather than a boolean, with no named values defined here, so whatever sets it
     * defines what each number means.
     */
    public int getIsAvailable4FastPay() {
        return isAvailable4FastPay;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public MercWithholdInfo getMercWithholdInfo() {
        return mercWithholdInfo;
    }

    public String getOrderExpireTime() {
        return orderExpireTime;
    }

    public PromotLabel getPromotLabel() {
        return promotLabel;
    }

    public SmallPwdFreeInfo getSmallPwdFreeInfo() {
        return smallPwdFreeInfo;
    }

    /**
     * Returns the stored list directly. Its order is the order in which payment types are shown,
     * so callers should not re-sort it where that order matters.
     */
    public List<PaymentType> getSupportPaymentType() {
        return supportPaymentType;
    }

    public SwitchLabel getSwitchLabel() {
        return switchLabel;
    }

    public TransactionOrder getTransOrder() {
        return transOrder;
    }

    public WithholdInfo getWithholdInfo() {
        return withholdInfo;
    }

    public void setCombinedTransOrder(CombinedTransactionOrder combinedTransOrder) {
        this.combinedTransOrder = combinedTransOrder;
    }

    public void setInnerWithholdInfo(InnerWithholdInfo innerWithholdInfo) {
        this.innerWithholdInfo = innerWithholdInfo;
    }

    public void setIsAvailable4FastPay(int isAvailable4FastPay) {
        this.isAvailable4FastPay = isAvailable4FastPay;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public void setMercWithholdInfo(MercWithholdInfo mercWithholdInfo) {
        this.mercWithholdInfo = mercWithholdInfo;
    }

    public void setOrderExpireTime(String orderExpireTime) {
        this.orderExpireTime = orderExpireTime;
    }

    public void setPromotLabel(PromotLabel promotLabel) {
        this.promotLabel = promotLabel;
    }

    public void setSmallPwdFreeInfo(SmallPwdFreeInfo smallPwdFreeInfo) {
        this.smallPwdFreeInfo = smallPwdFreeInfo;
    }

    public void setSupportPaymentType(List<PaymentType> supportPaymentType) {
        this.supportPaymentType = supportPaymentType;
    }

    public void setSwitchLabel(SwitchLabel switchLabel) {
        this.switchLabel = switchLabel;
    }

    public void setTransOrder(TransactionOrder transOrder) {
        this.transOrder = transOrder;
    }

    public void setWithholdInfo(WithholdInfo withholdInfo) {
        this.withholdInfo = withholdInfo;
    }
}
