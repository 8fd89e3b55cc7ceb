/*
 * Holds the coupon template id that CouponServiceImpl.queryCouponInfo sends to the coupon-info
 * query endpoint, alongside whatever UserBaseRequest carries; set it before passing the request
 * on.
 */
package com.huawei.petalpay.userapp.function.redpacket.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * The CouponInfoRequest
 */
@KeepNotProguard
public class CouponInfoRequest extends UserBaseRequest {
    private String couponTemplateId;

    public String getCouponTemplateId() {
        return couponTemplateId;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }
}
