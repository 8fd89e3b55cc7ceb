/*
 * Reply carrying a single account status string on top of HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardLiteAccountCheckResponse extends HuaweiCardBaseResponse {
    /**
     * Package-private rather than private, so classes in this package can read or write it without
     * going through the accessors.
     */
    String accountStatus;

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
}
