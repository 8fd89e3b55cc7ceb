/*
 * Response to checking an SMS verification code, carrying back a temporary token alongside the
 * BaseResponse fields.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 验证短信校验码响应体
 *
 */
@KeepNotProguard
public class SmsCodeCheckResp extends BaseResponse {
    /**
     * 临时认证
     */
    private String temporaryToken;

    /**
     * 获取此对象属性 {@link #temporaryToken}
     *
     * @return 临时认证
     */
    public String getTemporaryToken() {
        // Null until set; callers receive the stored string with no default applied and no check
        // made.
        return temporaryToken;
    }

    /**
     * 赋值此对象属性 {@link #temporaryToken}
     *
     * @param temporaryToken 临时认证
     */
    public void setTemporaryToken(String temporaryToken) {
        // Overwrites any earlier token, including with null.
        this.temporaryToken = temporaryToken;
    }
}
