/*
 * Reply to a zero-limit repayment activity check, carrying availability and participation flags as
 * strings on top of the base response fields.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardZerolimitRepayActivityCheckRsp extends HuaweiCardBaseResponse {
    /**
     * Value of isAvailable that marks the activity as available; any other value, including null,
     * does not match.
     */
    public static final String AVAILABLE = "1";

    /**
     * Null until set.
     */
    private String isAvailable;

    /**
     * Null until set; no constant is defined for its values.
     */
    private String isParticipate;

    public HCardZerolimitRepayActivityCheckRsp() {
    }

    public String getIsAvailable() {
        return this.isAvailable;
    }

    public String getIsParticipate() {
        return this.isParticipate;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIsParticipate(String isParticipate) {
        this.isParticipate = isParticipate;
    }
}
