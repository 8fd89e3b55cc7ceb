/*
 * Parsed reply of the limit change call, adding the temporary limit's effective and expiry dates
 * to the base response fields. LimitServiceImpl.limitSet returns it as produced by the REST
 * client.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardLimitSetResponse extends HuaweiCardBaseResponse {
    private String tempEffectDate;
    private String tempExpireDate;

    public String getTempEffectDate() {
        return this.tempEffectDate;
    }

    public String getTempExpireDate() {
        return this.tempExpireDate;
    }

    public void setTempEffectDate(String tempEffectDate) {
        this.tempEffectDate = tempEffectDate;
    }

    public void setTempExpireDate(String tempExpireDate) {
        this.tempExpireDate = tempExpireDate;
    }
}
