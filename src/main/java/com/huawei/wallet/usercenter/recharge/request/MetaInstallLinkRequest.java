package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class MetaInstallLinkRequest extends BaseLibCardServerBaseRequest {
    private String bundleName;
    private String abilityName;

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }
}
