/*
 * Response of the coupon delete call; callers read only the BaseResponse return code and error
 * info.
 */
package com.huawei.wallet.business.bankcardumps.coupon.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class UPlanDeleteCouponResponse extends BaseResponse {

    public UPlanDeleteCouponResponse() {

    }
}
