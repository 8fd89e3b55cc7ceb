/*
 * Response to setting a password; its one addition to BaseResponse is a temporary token, exposed
 * by a plain getter and setter.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 设置密码接口返回
 *
 */
@KeepNotProguard
public class SetPasswordResp extends BaseResponse {
    private String temporaryToken;

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
