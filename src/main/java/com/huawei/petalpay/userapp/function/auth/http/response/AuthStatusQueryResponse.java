package com.huawei.petalpay.userapp.function.auth.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * authorization states of the user
 */
@KeepNotProguard
public class AuthStatusQueryResponse extends BaseResponse {
    private List<AuthInfo> authInfos;

    public List<AuthInfo> getAuthInfos() {
        return authInfos;
    }

    public void setAuthInfos(List<AuthInfo> authInfos) {
        this.authInfos = authInfos;
    }
}
