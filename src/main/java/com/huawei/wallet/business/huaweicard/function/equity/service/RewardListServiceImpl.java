/*
 * Implements the reward calls by sending each request to the Huawei card server and returning the
 * reply parsed into the matching response class. Every call follows one pattern: log a start line,
 * look up the server address for the operation name, build an HCardRestClientRequest from the
 * request, that same name and the inherited context, call doRestClientRequest with the response
 * class, log an end line and return. Log lines carry TAG and logPrefix, which setProcessPrefix
 * builds and resetProcessPrefix clears, so that prefix is shared by all calls on one instance.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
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

public class RewardListServiceImpl extends CommonCardServer implements RewardListService {
    /**
     * Log lines from this class appear under this tag string, which setProcessPrefix also appends
     * to logPrefix.
     */
    public static final String TAG = "OpenCardServiceImpl";

    /**
     * Stored next to logPrefix; log lines read only logPrefix.
     */
    public String processPrefix = "";

    /**
     * Empty until setProcessPrefix runs, so early log lines show only the message text after the
     * tag.
     */
    public String logPrefix = "";

    public RewardListServiceImpl(Context context) {
        super(context);
    }

    @Override
    public RewardOverviewResponse queryOverview(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardRewardOverview start.", false);
        // The same operation string is passed to the request on the next line, so the address and
        // the operation stay paired only if both are edited together.
        String address = getServerAddress("hcard.reward.overview", "HuaweiCard");
        // The overview is sent as a plain HuaweiCardBaseRequest, and the parsed
        // RewardOverviewResponse is returned without inspection.
        RewardOverviewResponse response = new HCardRestClientRequest(request, "hcard.reward.overview", this.mContext, address).doRestClientRequest(RewardOverviewResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardRewardOverview end.", false);
        return response;
    }

    @Override
    public RewardAnnualFeeDetailResponse queryAnnualFeeDetail(RewardAnnualFeeDetailRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardRewardOverview start.", false);
        String address = getServerAddress("hcard.reward.annualfee.detail", "HuaweiCard");
        // Posts under the annual-fee detail operation and parses the reply into
        // RewardAnnualFeeDetailResponse.
        RewardAnnualFeeDetailResponse response = new HCardRestClientRequest(request, "hcard.reward.annualfee.detail", this.mContext, address).doRestClientRequest(RewardAnnualFeeDetailResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardRewardOverview end.", false);
        return response;
    }

    @Override
    public HwRewardAppliedResponse queryApplied(HwRewardAppliedRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardApplied start.", false);
        String address = getServerAddress("hcard.reward.hw.applied", "HuaweiCard");
        // Reads back applied rewards through the hw.applied operation; this class keeps no state
        // between this call and applyHwReward.
        HwRewardAppliedResponse response = new HCardRestClientRequest(request, "hcard.reward.hw.applied", this.mContext, address).doRestClientRequest(HwRewardAppliedResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardApplied end.", false);
        return response;
    }

    @Override
    public RewardListV2Response queryListV2(RewardListV2Request request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "listQueryV2 start.", false);
        String address = getServerAddress("hcard.reward.list.v2", "HuaweiCard");
        // The V2 list has its own operation, request and response types, separate from the
        // deprecated queryList.
        RewardListV2Response response = new HCardRestClientRequest(request, "hcard.reward.list.v2", this.mContext, address).doRestClientRequest(RewardListV2Response.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "listQueryV2 end.", false);
        return response;
    }

    @Override
    @Deprecated
    public RewardListQueryResponse queryList(RewardListQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "listQuery start.", false);
        String address = getServerAddress("hcard.reward.list", "HuaweiCard");
        // The deprecated call still posts to the original list operation and parses
        // RewardListQueryResponse.
        RewardListQueryResponse response = new HCardRestClientRequest(request, "hcard.reward.list", this.mContext, address).doRestClientRequest(RewardListQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "listQuery end.", false);
        return response;
    }

    @Override
    public HwRewardListQueryResponse queryHwList(HwRewardListQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwMemberListQuery start.", false);
        String address = getServerAddress("hcard.reward.hw.list", "HuaweiCard");
        // Queries the Huawei reward list under the hw.list operation.
        HwRewardListQueryResponse response = new HCardRestClientRequest(request, "hcard.reward.hw.list", this.mContext, address).doRestClientRequest(HwRewardListQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwMemberListQuery end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        // Clears both prefixes, so later log lines fall back to the bare message after the tag.
        this.logPrefix = "";
    }

    @Override
    public HwRewardApplyResponse applyHwReward(HwRewardApplyRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardApply start.", false);
        String address = getServerAddress("hcard.reward.hw.apply", "HuaweiCard");
        // Sends the application under hw.apply and returns the HwRewardApplyResponse without a
        // local check of the outcome.
        HwRewardApplyResponse response = new HCardRestClientRequest(request, "hcard.reward.hw.apply", this.mContext, address).doRestClientRequest(HwRewardApplyResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardApply end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String processPrefix, String routeFlag) {
        this.processPrefix = processPrefix;
        // logPrefix is processPrefix, then TAG, then a colon: "P1|" becomes
        // "P1|OpenCardServiceImpl:". A null processPrefix becomes the text "null" through
        // concatenation.
        this.logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public DynamicRewardUrlQueryResponse queryDynamicUrl(DynamicRewardUrlQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardUrlQuery start.", false);
        String address = getServerAddress("hcard.reward.dynamic.url", "HuaweiCard");
        // Looks up the dynamic reward URL under the dynamic.url operation and returns the parsed
        // DynamicRewardUrlQueryResponse.
        DynamicRewardUrlQueryResponse response = new HCardRestClientRequest(request, "hcard.reward.dynamic.url", this.mContext, address).doRestClientRequest(DynamicRewardUrlQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "hwRewardUrlQuery end.", false);
        return response;
    }
}
