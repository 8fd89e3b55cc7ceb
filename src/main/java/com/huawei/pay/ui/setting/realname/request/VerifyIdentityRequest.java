package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * All four fields are free-form strings. Nothing here validates or requires them.
 */
@KeepNotProguard
public class VerifyIdentityRequest extends BaseLibCardServerBaseRequest {
    private String code;
    private String confirmParams;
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

    public void setCode(String str) {
        this.code = str;
    }

    public void setConfirmParams(String str) {
        this.confirmParams = str;
    }

    /**
     * Same name and type as PubKeyDTO.keyVersion, but nothing in this class ties the two together.
     */
    public void setKeyVersion(String str) {
        this.keyVersion = str;
    }

    public void setServiceType(String str) {
        this.serviceType = str;
    }
}
