/*
 * Response model that carries the user's coupon list on top of the BaseResponse fields; it is
 * protected from ProGuard renaming.
 */
package com.huawei.petalpay.userapp.function.redpacket.reponse;

import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CouponQueryResponse extends BaseResponse {

    /**
     * The list is returned as stored, with no copy, and stays null until it is set.
     */
    private List<UserCouponInfo> couponsInfoList;

    public List<UserCouponInfo> getCouponsInfoList() {
        return couponsInfoList;
    }

    public void setCouponsInfoList(List<UserCouponInfo> couponsInfoList) {
        this.couponsInfoList = couponsInfoList;
    }
}
