/*
 * Carries three coupon strings, a code, an id and a name, from a server-access reply; each starts
 * null and has a getter and setter that only read or assign it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class QueryJdCouponResponse extends ServerAccessBaseResponse {

    public String couponCode;

    public String couponId;

    public String couponName;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

}
