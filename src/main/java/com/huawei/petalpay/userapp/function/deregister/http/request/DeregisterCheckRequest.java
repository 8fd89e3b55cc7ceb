package com.huawei.petalpay.userapp.function.deregister.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * DeregisterCheckRequest
 *
 */
@KeepNotProguard
public class DeregisterCheckRequest extends UserBaseRequest {
}
