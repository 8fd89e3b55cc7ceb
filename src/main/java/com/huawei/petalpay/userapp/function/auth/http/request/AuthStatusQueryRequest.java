/*
 * Request body for the auth status query, which adds only an auth type to the fields
 * UserBaseRequest supplies.
 */
package com.huawei.petalpay.userapp.function.auth.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthStatusQueryRequest extends UserBaseRequest {
    /**
     * Defaults to "0". PetalAuthManager.queryStatus sends a new request without changing it, so
     * its authType argument only decides which returned entry is used.
     */
    private String authType = "0";

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
