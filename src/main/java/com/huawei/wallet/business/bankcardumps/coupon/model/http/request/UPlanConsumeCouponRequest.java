package com.huawei.wallet.business.bankcardumps.coupon.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Marks one U-Plan coupon as used, by its coupon id.
 */
@KeepNotProguard
public class UPlanConsumeCouponRequest extends CardServerBaseRequest {
    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
