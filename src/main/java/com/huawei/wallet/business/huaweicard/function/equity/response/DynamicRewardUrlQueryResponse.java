/*
 * Carries one reward link string on top of the base response fields; getRewardUrl returns null
 * until setRewardUrl has been called.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DynamicRewardUrlQueryResponse extends HuaweiCardBaseResponse {

    private String rewardUrl;

    public String getRewardUrl() {
        return this.rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }
}
