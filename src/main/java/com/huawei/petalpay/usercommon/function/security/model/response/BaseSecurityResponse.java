package com.huawei.petalpay.usercommon.function.security.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Common reply of the security (password and biometrics) services: the plain result envelope.
 */
@KeepNotProguard
public class BaseSecurityResponse extends BaseResponse {
}
