/*
 * Holds the reply to confirming an account switch: on top of the base response it carries one URL
 * string, redirctUrl, which stays null until its setter is called.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 确认账号切换应答
 */
@KeepNotProguard
public class AccountSwitchConfirmResponse extends HuaweiCardBaseResponse {
    private String redirctUrl;

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }
}
