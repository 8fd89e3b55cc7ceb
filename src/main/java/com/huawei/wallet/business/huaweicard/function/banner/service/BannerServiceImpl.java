/*
 * Sends the create-relationship request to the server and returns its parsed response.
 * createRelationship first resolves the endpoint URL through the inherited getServerAddress, then
 * passes the request, context and URL to HCardRestClientRequest. Its log lines carry logPrefix,
 * which setProcessPrefix builds and resetProcessPrefix clears. Setting a prefix before a call
 * therefore tags that call's logs.
 */
package com.huawei.wallet.business.huaweicard.function.banner.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerRelationshipRequest;

public class BannerServiceImpl extends CommonCardServer implements BannerService {

    public static final String TAG = "BannerServiceImpl";

    public String processPrefix = "";

    public String logPrefix = "";

    public BannerServiceImpl(Context context) {
        super(context);
    }

    @Override
    public HuaweiCardBaseResponse createRelationship(BannerRelationshipRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "relationship start.", false);
        String url = getServerAddress(
                "hcard.invite.create.relationship",
                "HuaweiCard"
        );
        // The same service name both selects the URL and labels the REST request.
        // doRestClientRequest parses the reply as HuaweiCardBaseResponse.
        HuaweiCardBaseResponse huaweiCardBaseResponse = new HCardRestClientRequest(
                request,
                "hcard.invite.create.relationship",
                mContext,
                url
        ).doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "relationship end.", false);
        return huaweiCardBaseResponse;
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String logPrefix) {
        this.processPrefix = processPrefix;
        // For example, processPrefix "P1-" gives logPrefix "P1-BannerServiceImpl:".
        this.logPrefix = this.processPrefix + TAG + ":";
    }
}
