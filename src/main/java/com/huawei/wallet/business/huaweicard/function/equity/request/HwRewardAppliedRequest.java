/*
 * Request type for the reward-applied call with no fields of its own. Each of its three
 * constructors forwards its arguments, in the same order, to the matching HuaweiCardBaseRequest
 * constructor.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HwRewardAppliedRequest extends HuaweiCardBaseRequest {
    public HwRewardAppliedRequest(String bankId) {
        super(bankId);
    }

    public HwRewardAppliedRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HwRewardAppliedRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }
}
