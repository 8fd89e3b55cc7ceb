package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Withhold Modify Response
 *
 */
@KeepNotProguard
public class WithholdModifyResponse extends BaseResponse {
}
