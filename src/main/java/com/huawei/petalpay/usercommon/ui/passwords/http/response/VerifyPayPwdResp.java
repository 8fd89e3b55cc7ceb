/*
 * Response to verifying the transaction password, returning a temporary token in addition to the
 * BaseResponse fields.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 验证交易密码
 *
 */
@KeepNotProguard
public class VerifyPayPwdResp extends BaseResponse {
    /**
     * 临时令牌
     */
    private String temporaryToken;

    /**
     * 获取临时令牌
     *
     * @return 临时令牌
     */
    public String getTemporaryToken() {
        // Null until set; no default is applied.
        return temporaryToken;
    }

    /**
     * 赋值此对象属性 {@link #temporaryToken}
     *
     * @param temporaryToken 临时令牌
     */
    public void setTemporaryToken(String temporaryToken) {
        // Overwrites any earlier token; null is stored as given.
        this.temporaryToken = temporaryToken;
    }
}
