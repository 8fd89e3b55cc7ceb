package com.huawei.petalpay.userapp.function.deregister.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * DeregisterAccountResponse
 *
 */
@KeepNotProguard
public class DeregisterAccountResponse extends BaseResponse {
}
