/*
 * Response of the coupon consume call; it adds nothing to BaseResponse.
 */
package com.huawei.wallet.business.bankcardumps.coupon.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class UPlanConsumeCouponResponse extends BaseResponse {
}
