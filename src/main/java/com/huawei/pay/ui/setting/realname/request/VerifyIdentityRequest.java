/*
 * Identity verification request; VerifyIdentifyTask passes it unchanged to
 * CommonCardServer.verifyIdentity, so every field must be set before the task runs.
 */
package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifyIdentityRequest extends BaseLibCardServerBaseRequest {
    private String code;
    private String confirmParams;
    /**
     * Shares its name with PubKeyDTO.keyVersion, and serviceType matches GetServicePubKeyRequest,
     * so both can come from the public key lookup. Nothing here checks that they agree.
     */
    private String keyVersion;
    private String serviceType;

    public String getCode() {
        return this.code;
    }

    public String getConfirmParams() {
        return this.confirmParams;
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfirmParams(String confirmParams) {
        this.confirmParams = confirmParams;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
