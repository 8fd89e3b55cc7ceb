/*
 * Holds the coupons returned for a user, grouped into used, unused and expired lists, together
 * with a session identifier.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class QueryUserCouponInfoResponse extends ServerAccessBaseResponse {
    /**
     * The three coupon lists start as null rather than empty, so each getter returns null until
     * the matching setter or a direct assignment fills it; callers must check before iterating.
     */
    public List<ServiceCouponInfo> expiredCoupons = null;
    public String sessionId;
    public List<ServiceCouponInfo> unusedCoupons = null;
    public List<ServiceCouponInfo> usedCoupons = null;

    public List<ServiceCouponInfo> getUsedCoupons() {
        return this.usedCoupons;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public List<ServiceCouponInfo> getExpiredCoupons() {
        return this.expiredCoupons;
    }

    public List<ServiceCouponInfo> getUnusedCoupons() {
        return this.unusedCoupons;
    }

    /**
     * Stores the given list reference as is, without copying.
     */
    public void setUsedCoupons(List<ServiceCouponInfo> usedCoupons) {
        this.usedCoupons = usedCoupons;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setExpiredCoupons(List<ServiceCouponInfo> expiredCoupons) {
        this.expiredCoupons = expiredCoupons;
    }

    public void setUnusedCoupons(List<ServiceCouponInfo> unusedCoupons) {
        this.unusedCoupons = unusedCoupons;
    }
}
