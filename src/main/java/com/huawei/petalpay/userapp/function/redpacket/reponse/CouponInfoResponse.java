/*
 * Response model that extends BaseResponse with a single detail string, kept out of ProGuard
 * renaming.
 */
package com.huawei.petalpay.userapp.function.redpacket.reponse;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Kept unrenamed so the field name still matches during deserialization.
 */
@KeepNotProguard
public class CouponInfoResponse extends BaseResponse {
    private String detailInfo;

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
