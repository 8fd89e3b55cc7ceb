/*
 * Response to setting the pay password, adding a single temporary token on top of the BaseResponse
 * fields.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *设置支付密码响应
 *
 */
@KeepNotProguard
public class PetalPayPwdSetResponse extends BaseResponse {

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
        // Returns null when the token was never set; unlike RiskControlStrategyResponse, no
        // default is substituted here.
        return temporaryToken;
    }

    /**
     * 赋值此对象属性 {@link #temporaryToken}
     *
     * @param temporaryToken 临时令牌
     */
    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
