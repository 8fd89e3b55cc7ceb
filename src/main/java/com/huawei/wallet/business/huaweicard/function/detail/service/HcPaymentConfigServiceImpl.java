/*
 * Implements the bound payment channel query in three steps: it gets locationUrl for the
 * bind-channel command from the inherited getServerAddress, sends the caller's request with the
 * inherited mContext through HCardRestClientRequest, and returns the typed result unchanged. Its
 * log lines start with logPrefix, which setProcessPrefix sets and resetProcessPrefix clears.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.BoundPayChannelQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BoundPayChannelQueryResponse;

public class HcPaymentConfigServiceImpl
        extends CommonCardServer
        implements IHcPaymentConfigService {

    public static final String logTag = "HcPaymentConfigServiceImpl";

    public String processPrefix = "";

    public String logPrefix = "";

    /**
     * Context-only constructor; the CommonCardServer single-argument constructor handles
     * everything else.
     */
    public HcPaymentConfigServiceImpl(Context context) {
        super(context);
    }

    /**
     * Passes eSeName straight to CommonCardServer; nothing in this class reads it afterwards.
     */
    public HcPaymentConfigServiceImpl(Context context, String eSeName) {
        super(context, eSeName);
    }

    /**
     * No login check and no null replacement: the result of doRestClientRequest goes back to the
     * caller as is.
     */
    @Override
    public BoundPayChannelQueryResponse queryBoundPayChannel(BoundPayChannelQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "begin to query pay channel config...", false);
        String locationUrl = getServerAddress("hcard.pay.bindchannel.query",
                "HuaweiCard");
        BoundPayChannelQueryResponse response = new HCardRestClientRequest(request,
                "hcard.pay.bindchannel.query", mContext,
                locationUrl).doRestClientRequest(BoundPayChannelQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "query pay channel config done", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * nodeLable is ignored. processPrefix "P1|" gives logPrefix "P1|HcPaymentConfigServiceImpl:".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String nodeLable) {
        this.processPrefix = processPrefix;
        this.logPrefix = (this.processPrefix + "HcPaymentConfigServiceImpl:");
    }
}
