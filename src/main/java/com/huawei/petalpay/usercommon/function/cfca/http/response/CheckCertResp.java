package com.huawei.petalpay.usercommon.function.cfca.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to the certificate check: authType tells whether a CFCA certificate must be applied for.
 */
@KeepNotProguard
public class CheckCertResp extends BaseResponse {
    private String authType;

    public String getAuthType() {
        return authType;
    }
}
