/*
 * Implements reading and writing a card's security configuration. Each call gets locationUrl for
 * its command string from the inherited getServerAddress, sends the caller's SecurityConfigRequest
 * with mContext through HCardRestClientRequest, and returns the typed SecurityConfigResponse
 * unchanged. Both calls put logPrefix before their log messages. setProcessPrefix builds
 * logPrefix, and resetProcessPrefix clears it, so all calls on one instance share the same prefix.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecurityConfigRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecurityConfigResponse;

public class HcSecurityConfigServiceImpl
        extends CommonCardServer
        implements IHcSecurityConfigService {

    public static final String logTag = "CardDetailQueryServiceImpl";

    public String processPrefix = "";

    public String logPrefix = "";

    /**
     * Context-only constructor, delegating to CommonCardServer.
     */
    public HcSecurityConfigServiceImpl(Context context) {
        super(context);
    }

    /**
     * eSeName is passed through to CommonCardServer and is not read by this class.
     */
    public HcSecurityConfigServiceImpl(Context context, String eSeName) {
        super(context, eSeName);
    }

    /**
     * Read call under the security config query command, with no login check and no null handling.
     */
    @Override
    public SecurityConfigResponse querySecurityConfig(SecurityConfigRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "begin to query config of hcard security...", false);
        String locationUrl = getServerAddress("hcard.security.config.query",
                "HuaweiCard");
        SecurityConfigResponse response = new HCardRestClientRequest(request,
                "hcard.security.config.query", mContext,
                locationUrl).doRestClientRequest(SecurityConfigResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "query config of hcard security done", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String nodeLable) {
        // nodeLable is ignored. logPrefix is processPrefix followed by a fixed class-name suffix
        // and a colon.
        this.processPrefix = processPrefix;
        this.logPrefix = (this.processPrefix + "CardDetailQueryServiceImpl:");
    }

    /**
     * Uses the same request and response types as querySecurityConfig; only the command string
     * differs. The contents of the request therefore decide what is written on the server.
     */
    @Override
    public SecurityConfigResponse setSecurityConfig(SecurityConfigRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "begin to update config of hcard security...", false);
        String locationUrl = getServerAddress("hcard.security.config.set",
                "HuaweiCard");
        SecurityConfigResponse response = new HCardRestClientRequest(request,
                "hcard.security.config.set", mContext,
                locationUrl).doRestClientRequest(SecurityConfigResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "update config of hcard security done", false);
        return response;
    }
}
