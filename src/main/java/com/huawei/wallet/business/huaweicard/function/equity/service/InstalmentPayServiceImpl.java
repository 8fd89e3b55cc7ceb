/*
 * Sends the reward right query to the server. It looks up the address for command
 * hcard.reward.right.query, hands the request, command and address to HCardRestClientRequest, and
 * returns what doRestClientRequest yields, logging before and after. The log lines start with
 * logPrefix, which setProcessPrefix builds from the caller's prefix plus TAG and
 * resetProcessPrefix clears. A prefix set before the query therefore tags that query's logs.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardRightCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;

public class InstalmentPayServiceImpl extends CommonCardServer implements InstalmentPayService {

    public static final String TAG = "InstalmentPayServiceImpl";

    /**
     * Public, mutable and shared by every call on this instance; empty until setProcessPrefix
     * runs.
     */
    public String processPrefix = "";

    public String logPrefix = "";

    public InstalmentPayServiceImpl(Context context) {
        super(context);
    }

    public InstalmentPayServiceImpl(Context context, String sceneName) {
        super(context, sceneName);
    }

    @Override
    public RewardRightCheckResponse queryRewardRight(RewardRightCheckRequest queryRequest) {
        LogHuaweiCard.info(TAG, logPrefix + "begin to query right of instalment.", false);
        String serviceUrl = this.getServerAddress("hcard.reward.right.query", "HuaweiCard");
        // 构造restClient类
        HCardRestClientRequest restClient = new HCardRestClientRequest(queryRequest,
                "hcard.reward.right.query", mContext, serviceUrl);
        // The client's result is returned as is, with no check here.
        RewardRightCheckResponse response = restClient.doRestClientRequest(RewardRightCheckResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "finished to query right of instalment.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(final String prefix, final String transferCode) {
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + TAG + ":";
    }
}
