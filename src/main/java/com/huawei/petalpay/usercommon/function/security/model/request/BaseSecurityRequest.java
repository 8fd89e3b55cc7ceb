/*
 * Adds a device identifier and a nonce to the common user request, so each security request built
 * on it carries both fields alongside whatever the parent request holds.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BaseSecurityRequest extends UserBaseRequest {
    // 设备标识
    private String flashId;

    // 随机数
    private String nonce;

    public String getFlashId() {
        return flashId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
