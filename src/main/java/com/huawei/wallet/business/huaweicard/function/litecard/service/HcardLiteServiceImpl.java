/*
 * Implements the lite-card server calls on top of CommonCardServer. Every operation follows the
 * same path: log the start with logPrefix, look up the server URL for its operation key via
 * getServerAddress, wrap request, key, context and URL in an HCardRestClientRequest, run
 * doRestClientRequest for the matching response class, log the end and return the response
 * unchanged. Each call returns only once the response is back, so HcLiteReadProtocolScv runs it on
 * ThreadPoolFactory. The only instance state is the trace prefix pair, set by setProcessPrefix and
 * cleared by resetProcessPrefix, and it affects log text alone.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountApplyRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCheckRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardRepayInstalmentQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardSignedProtocolQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardUnbindAccountQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCheckResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardSignedProtocolQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardUnbindAccountQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;

public class HcardLiteServiceImpl extends CommonCardServer implements HcardLiteService {
    public static final String TAG = "HcardLiteServiceImpl";

    /**
     * Trace prefix as last passed to setProcessPrefix; empty for a fresh instance.
     */
    public String prefix = "";

    /**
     * Prepended to every debug line. It stays empty until setProcessPrefix runs, so an instance
     * created per query, as in HcLiteReadProtocolScv, logs with no prefix.
     */
    public String logPrefix = "";

    /**
     * mContext, passed into every HCardRestClientRequest below, comes from CommonCardServer.
     */
    public HcardLiteServiceImpl(Context context) {
        super(context);
    }

    @Override
    public HcardUnbindAccountQueryResponse queryUnbindAccount(HcardUnbindAccountQueryRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin hcardUnbindAccountQuery start", false);
        // The same operation key names both the address lookup and the request, so the two must be
        // changed together.
        String url = getServerAddress("hcard.unbind.account.query", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.unbind.account.query", this.mContext, url);
        // The parsed response is returned without a null check, so a failed call reaches the
        // caller as whatever doRestClientRequest yields.
        HcardUnbindAccountQueryResponse response = clientRequest.doRestClientRequest(HcardUnbindAccountQueryResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end hcardUnbindAccountQuery end", false);
        return response;
    }

    @Override
    public HcardLiteAccountApplyResponse applyLiteAccount(HcardLiteAccountApplyRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin to hcardLiteAccountApply", false);
        String url = getServerAddress("hcard.lite.account.apply", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.lite.account.apply", this.mContext, url);
        HcardLiteAccountApplyResponse response = clientRequest.doRestClientRequest(HcardLiteAccountApplyResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end to hcardLiteAccountApply", false);
        return response;
    }

    @Override
    public HcardSignedProtocolQueryResponse querySignedProtocol(HcardSignedProtocolQueryRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin hcardLiteSignedProtocolQuery", false);
        // HcLiteReadProtocolScv calls this while holding its write lock, so the time spent here is
        // how long its readers wait.
        String url = getServerAddress("hcard.signed.protocol.query", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.signed.protocol.query", this.mContext, url);
        HcardSignedProtocolQueryResponse response = clientRequest.doRestClientRequest(HcardSignedProtocolQueryResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end hcardLiteSignedProtocolQuery", false);
        return response;
    }

    @Override
    public UploadEidResponse uploadEid(UploadEidRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin hcardLiteUploadEid start", false);
        // The request and response beans come from the card-opening package; only the operation
        // key is specific to the lite card.
        String url = getServerAddress("hcard.lite.eid.upload", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.lite.eid.upload", this.mContext, url);
        UploadEidResponse response = clientRequest.doRestClientRequest(UploadEidResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end hcardLiteUploadEid end", false);
        return response;
    }

    @Override
    public HcardLiteAccountCreateResponse createAccount(HcardLiteAccountCreateRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin to create account", false);
        // Same path as the other calls; only the key and the response class differ.
        String url = getServerAddress("hcard.lite.account.create", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.lite.account.create", this.mContext, url);
        HcardLiteAccountCreateResponse response = clientRequest.doRestClientRequest(HcardLiteAccountCreateResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end to create account", false);
        return response;
    }

    @Override
    public HcardRepayInstalmentQueryResponse queryRepayInstalment(HcardRepayInstalmentQueryRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin hcardRepayInstalmentQuery", false);
        String url = getServerAddress("hcard.repay.instalment.query", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.repay.instalment.query", this.mContext, url);
        HcardRepayInstalmentQueryResponse response = clientRequest.doRestClientRequest(HcardRepayInstalmentQueryResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end hcardRepayInstalmentQuery", false);
        return response;
    }

    @Override
    public HcardLiteAccountCheckResponse checkLiteAccount(HcardLiteAccountCheckRequest request) {
        LogHuaweiCard.debug(TAG, this.logPrefix + "begin to hcardLiteAccountCheck", false);
        String url = getServerAddress("hcard.lite.account.check", "HuaweiCard");
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, "hcard.lite.account.check", this.mContext, url);
        HcardLiteAccountCheckResponse response = clientRequest.doRestClientRequest(HcardLiteAccountCheckResponse.class);
        LogHuaweiCard.debug(TAG, this.logPrefix + "end to hcardLiteAccountCheck", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both fields, so later log lines carry no trace prefix.
        this.prefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String traceTag) {
        // Example: prefix P1| gives logPrefix P1|HcardLiteServiceImpl: on every later debug line.
        this.prefix = prefix;
        this.logPrefix = this.prefix + "HcardLiteServiceImpl:";
    }
}
