package com.huawei.petalpay.usercommon.function.security.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Server random code used to protect a security verification.
 */
@KeepNotProguard
public class SecurityRandomCodeResp extends BaseResponse {
    private String randomCode;

    public String getRandomCode() {
        return randomCode;
    }
}
