/*
 * Request body for looking up a reward's dynamic URL. It adds a numeric reward id to the card
 * fields that HuaweiCardBaseRequest receives from the pass-through constructors.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DynamicRewardUrlQueryRequest extends HuaweiCardBaseRequest {


    /**
     * This is a primitive long that no constructor sets, so it reads 0 rather than null until
     * setRewardId stores a value.
     */
    private long rewardId;

    public DynamicRewardUrlQueryRequest(String bankId) {
        super(bankId);
    }

    public DynamicRewardUrlQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public DynamicRewardUrlQueryRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public long getRewardId() {
        return rewardId;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }
}
