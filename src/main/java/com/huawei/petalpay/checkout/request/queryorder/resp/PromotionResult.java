/*
 * Groups the promotion outcomes of an order query into four lists: cashback, coupon-return,
 * coupon-payment and discount entries.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

import java.util.List;

public class PromotionResult {
    /**
     * The field names cashbackResult, couponBackResult and discountInfo match the keys that the
     * static parsers in CashbackInfo, CouponBackInfo and DiscountInfo read from a JSON object.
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

    /**
     * Setters keep the given list reference, and each list stays null until it is set.
     */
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
