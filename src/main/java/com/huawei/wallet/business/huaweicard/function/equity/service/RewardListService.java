/*
 * Declares eight reward server calls: an overview, an older list and a V2 list, a Huawei reward
 * list, applying for a reward, reading back applied rewards, the annual-fee detail and a dynamic
 * URL lookup. Each method maps one request type to one response type, and RewardListServiceImpl
 * serves each by posting to its own operation name.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.DynamicRewardUrlQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardAppliedRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardListQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardAnnualFeeDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardListQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardListV2Request;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardAppliedResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardAnnualFeeDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;

public interface RewardListService extends WalletProcessTraceBase {
    /**
     * Served by the hw.apply operation; queryApplied, served by hw.applied, reads back applied
     * rewards.
     */
    HwRewardApplyResponse applyHwReward(HwRewardApplyRequest arg1);

    DynamicRewardUrlQueryResponse queryDynamicUrl(DynamicRewardUrlQueryRequest arg1);

    HwRewardListQueryResponse queryHwList(HwRewardListQueryRequest arg1);

    /**
     * Marked deprecated; queryListV2 is the list call that is not deprecated, with its own request
     * and response types.
     */
    @Deprecated
    RewardListQueryResponse queryList(RewardListQueryRequest arg1);

    RewardAnnualFeeDetailResponse queryAnnualFeeDetail(RewardAnnualFeeDetailRequest rewardAnnualFeeDetailRequest);

    HwRewardAppliedResponse queryApplied(HwRewardAppliedRequest arg1);

    RewardListV2Response queryListV2(RewardListV2Request arg1);

    /**
     * Takes the base HuaweiCardBaseRequest rather than a dedicated request subtype.
     */
    RewardOverviewResponse queryOverview(HuaweiCardBaseRequest arg1);

}
