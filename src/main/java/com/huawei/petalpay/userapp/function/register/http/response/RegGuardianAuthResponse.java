/*
 * Holds the guardian-authentication reply returned by RegisterServiceImp.registerGuardianAuth,
 * adding the guardian token to the inherited result fields.
 */
package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 监护人认证接口返回值
 *
 */
@KeepNotProguard
public class RegGuardianAuthResponse extends BaseResponse {
    /**
     * GuardianAuth接口传递的token
     */
    private String guardianToken;

    /*==================================获取-设置=============================================*/
    public String getGuardianToken() {
        // Null when the REGISTER switch or a failed key lookup made the service return before
        // calling the server.
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }
}
