package com.huawei.petalpay.userapp.function.redpacket.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * The CouponSizeRequest
 */
@KeepNotProguard
public class CouponSizeRequest extends UserBaseRequest {
}
