/*
 * Response to a security verification. It returns a temporary token and a transaction type on top
 * of the base security response fields; BiometricsUpdateRequest has fields with the same two
 * names.
 */
package com.huawei.petalpay.usercommon.function.security.model.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifySecurityResponse extends BaseSecurityResponse {
    /**
     * 临时令牌;
     */
    private String temporaryToken;

    /**
     * 交易类型
     */
    private String transType;

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
