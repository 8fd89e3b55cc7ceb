package com.huawei.petalpay.userapp.function.redpacket.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * coupon list query of one query type
 */
@KeepNotProguard
public class CouponQueryRequest extends UserBaseRequest {
    private String queryType;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
