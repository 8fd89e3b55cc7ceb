package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;

import java.util.List;

/**
 * Matches a selected promotion to the payment type's coupons and reads the coupon amount.
 */
public final class CouponAmountUtil {
    private CouponAmountUtil() {
    }

    /**
     * The coupon with the promotion's number, or null; a given couponNo must match as well.
     */
    public static CouponInfo matchCoupon(List<CouponInfo> coupons, String couponNo, PromotionInterface promotion) {
        if (coupons == null || promotion == null) {
            return null;
        }
        for (CouponInfo coupon : coupons) {
            if (coupon != null && TextUtils.equals(coupon.getPromotionNo(), promotion.getPromotionNo())
                && (couponNo == null || couponNo.equals(coupon.getCouponNo()))) {
                return coupon;
            }
        }
        return null;
    }

    public static long getCouponAmount(CouponInfo coupon) {
        return coupon == null ? 0L : coupon.getCouponAmount();
    }
}
