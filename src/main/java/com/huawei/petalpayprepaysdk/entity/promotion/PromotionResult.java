/*
 * Groups the promotion outcomes of a payment into four lists, one each for cashback, coupon-back,
 * coupon-pay and discount entries; the element types are the other holders in this package.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

import java.util.List;

public class PromotionResult {

    /**
     * Each list is stored and returned exactly as given, with no copying, so it stays null until
     * it is set, and changes made through a getter's result show up in this object.
     */
    private List<CashbackInfo> cashbackResult;

    private List<CouponBackInfo> couponBackResult;

    private List<CouponPayInfo> couponPayResult;

    private List<DiscountInfo> discountInfo;

    public List<CashbackInfo> getCashbackResult() {
        return cashbackResult;
    }

    public List<CouponBackInfo> getCouponBackResult() {
        return couponBackResult;
    }

    public List<CouponPayInfo> getCouponPayResult() {
        return couponPayResult;
    }

    public List<DiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    public void setCashbackResult(List<CashbackInfo> cashbackResult) {
        this.cashbackResult = cashbackResult;
    }

    public void setCouponBackResult(List<CouponBackInfo> couponBackResult) {
        this.couponBackResult = couponBackResult;
    }

    public void setCouponPayResult(List<CouponPayInfo> couponPayResult) {
        this.couponPayResult = couponPayResult;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }
}
