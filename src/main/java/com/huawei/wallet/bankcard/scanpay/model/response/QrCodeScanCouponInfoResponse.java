/*
 * Response bean, built on CardServerBaseResponse, whose only own field, couponInfo, is a plain
 * string. This class does not parse it into the CouponInfo objects that the request beans use.
 */
package com.huawei.wallet.bankcard.scanpay.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrCodeScanCouponInfoResponse extends CardServerBaseResponse {
    private String couponInfo;

    public String getCouponInfo() {
        return this.couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }
}
