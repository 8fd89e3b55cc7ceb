/*
 * Response holding a single boolean flag. The accessors getIsNeedShowActiveEquity and
 * setNeedShowActiveEquity read and write the field shouldShowRewardIcon despite their different
 * names, and the flag is false until set.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LiteActiveEquityResponse extends HuaweiCardBaseResponse {
    private boolean shouldShowRewardIcon;

    public boolean getIsNeedShowActiveEquity() {
        return this.shouldShowRewardIcon;
    }

    public void setNeedShowActiveEquity(boolean needShowActiveEquity) {
        this.shouldShowRewardIcon = needShowActiveEquity;
    }
}
