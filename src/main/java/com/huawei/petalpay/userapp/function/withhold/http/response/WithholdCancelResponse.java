package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Withhold Cancel Response
 *
 */
@KeepNotProguard
public class WithholdCancelResponse extends BaseResponse {
}
