/*
 * Request body for applying for a reward. The card fields come from HuaweiCardBaseRequest through
 * the three forwarding constructors, and this class adds the reward id, which is set only through
 * setRewardId.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HwRewardApplyRequest extends HuaweiCardBaseRequest {

    /**
     * Long primitive with no constructor argument, so it stays 0 until setRewardId runs.
     */
    private long rewardId;

    public HwRewardApplyRequest(String bankId) {
        super(bankId);
    }

    public HwRewardApplyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HwRewardApplyRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public long getRewardId() {
        return rewardId;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }
}
