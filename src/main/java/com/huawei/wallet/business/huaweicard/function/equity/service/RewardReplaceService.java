/*
 * Declares the reward-replacement server calls. They cancel or confirm a reward, query replacement
 * packages, query the result of a benefit change and upgrade to priority platinum. Two of the five
 * take the base request type and two return the base response type.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardCancelRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardPackageReplaceQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;

public interface RewardReplaceService extends WalletProcessTraceBase {
    /**
     * Cancel and confirm are declared to return the base HuaweiCardBaseResponse rather than a
     * dedicated response type.
     */
    HuaweiCardBaseResponse cancelHwReward(HwRewardCancelRequest arg1);

    HuaweiCardBaseResponse confirmHwReward(HwRewardConfirmRequest arg1);

    /**
     * This call and upgradePriorityPlatinum take the plain HuaweiCardBaseRequest instead of a
     * dedicated request type.
     */
    ChangeBenefitResultQueryResponse queryChangeBenefitResult(HuaweiCardBaseRequest arg1);

    RewardPackageReplaceQueryResponse queryPackageReplace(RewardPackageReplaceQueryRequest arg1);

    PriorityPlatinumUpgradeResponse upgradePriorityPlatinum(HuaweiCardBaseRequest arg1);
}
