/*
 * Sends a lite reward-icon check request to the card server and returns the parsed response. The
 * base server class supplies the context that is passed to the request.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.LiteActiveEquityRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.LiteActiveEquityResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class LiteActiveEquityServiceImpl extends CommonCardServer implements LiteActiveEquityService {
    public static final String TAG = LiteActiveEquityServiceImpl.class.getSimpleName();

    public LiteActiveEquityServiceImpl() {
        super(BaseCommonContext.a());
    }

    @Override
    public LiteActiveEquityResponse queryLiteActiveEquity(LiteActiveEquityRequest request) {
        LogHuaweiCard.info(TAG, "begin to query Lite activeEquity config...", false);
        // The same command name picks the server address here and tags the request below, so the
        // two strings must stay equal.
        String restUrl = getServerAddress("hcard.lite.rewardicon.check",
                "HuaweiCard");
        return new HCardRestClientRequest(request, "hcard.lite.rewardicon.check", mContext,
                restUrl).doRestClientRequest(LiteActiveEquityResponse.class);
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String processName, String processPrefix) {

    }
}
