package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Activation apply result: the page the bank sends the user to for activation.
 */
@KeepNotProguard
public class HCardActiveApplyResponse extends HuaweiCardBaseResponse {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
