/*
 * Reply to the authorize call. It carries status and time directly, while result code and
 * description come from BaseResponse.
 */
package com.huawei.petalpay.userapp.function.auth.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthResponse extends BaseResponse {
    private String authStatus;
    /**
     * For type "0" this becomes PetalAuthManager's cached auth code, but only when authStatus is
     * "1"; otherwise "" is stored.
     */
    private String authTime;

    public String getAuthStatus() {
        return this.authStatus;
    }

    public String getAuthTime() {
        return this.authTime;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }
}
