package com.huawei.petalpay.userapp.function.redpacket.reponse;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * number of coupons the user holds
 */
@KeepNotProguard
public class CouponSizeResponse extends BaseResponse {
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
