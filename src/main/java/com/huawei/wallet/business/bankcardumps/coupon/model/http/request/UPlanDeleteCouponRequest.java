/*
 * Request body for deleting a coupon, carrying the coupon id and a channel; UPlanCouponManager
 * fills both fields and UPlanCouponServer sends the request.
 */
package com.huawei.wallet.business.bankcardumps.coupon.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPlanDeleteCouponRequest extends CardServerBaseRequest {

    /**
     * Set by the caller of UPlanCouponManager.deleteCoupon; UMPSImpl.queryUmpsBalance passes null
     * here.
     */
    private String channel;

    private String couponId;

    public UPlanDeleteCouponRequest() {

    }

    public String getChannel() {
        return channel;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
