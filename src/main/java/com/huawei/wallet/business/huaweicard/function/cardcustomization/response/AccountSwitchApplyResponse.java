/*
 * Holds the reply to submitting an account switch: on top of the base response it carries two
 * address strings, each with a plain getter and setter, and either one is null until its setter is
 * called.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 提交账号切换应答
 */
@KeepNotProguard
public class AccountSwitchApplyResponse extends HuaweiCardBaseResponse {
    private String companyAddress;

    private String homeAddress;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }
}
