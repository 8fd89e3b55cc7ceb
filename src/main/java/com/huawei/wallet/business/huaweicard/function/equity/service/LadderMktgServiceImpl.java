/*
 * Sends the two ladder-marketing queries, status and configuration, to the server and returns the
 * parsed replies. Each query logs a start line, looks up the server address for its operation
 * name, builds an HCardRestClientRequest from the caller's request, that same operation name and
 * the inherited context, and asks it to parse the reply into the matching response class. Every
 * log line starts with logPrefix, which setProcessPrefix fills and resetProcessPrefix clears, so
 * that prefix is state shared by all calls on one instance.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgStatusQueryResponse;

public class LadderMktgServiceImpl extends CommonCardServer implements ILadderMktgService {
    public static final String TAG = "LadderMktgServiceImpl";

    /**
     * Both prefixes start empty, so log lines carry no process prefix until setProcessPrefix runs.
     */
    public String processPrefix = "";

    public String logPrefix = "";

    /**
     * The context goes to CommonCardServer, and both queries hand the inherited mContext to each
     * request they build.
     */
    public LadderMktgServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String routeFlag) {
        this.processPrefix = processPrefix;
        // logPrefix is processPrefix, then TAG, then a colon: "P1|" gives
        // "P1|LadderMktgServiceImpl:". A null processPrefix turns into the text "null" through
        // string concatenation.
        this.logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public LadderMktgStatusQueryResponse queryLadderMktgStatus(LadderMktgStatusQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "begin to query ladder mktg status...", false);
        // The same operation string keys this address lookup and the request on the next line, so
        // the two are edited together.
        String address = getServerAddress("hcard.laddermarketing.status.query", "HuaweiCard");
        LadderMktgStatusQueryResponse response = new HCardRestClientRequest(request, "hcard.laddermarketing.status.query", this.mContext, address).doRestClientRequest(LadderMktgStatusQueryResponse.class);
        // The reply is not inspected here, so this success line is written whenever
        // doRestClientRequest returns.
        LogHuaweiCard.info(TAG, this.logPrefix + "query ladder mktg status success...", false);
        return response;
    }

    @Override
    public LadderMktgConfigQueryResponse queryLadderMktgConfig(LadderMktgConfigQueryRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "begin to query ladder mktg config...", false);
        // Mirrors the status query under the config operation name, parsing into
        // LadderMktgConfigQueryResponse.
        String address = getServerAddress("hcard.laddermarketing.config.query", "HuaweiCard");
        LadderMktgConfigQueryResponse response = new HCardRestClientRequest(request, "hcard.laddermarketing.config.query", this.mContext, address).doRestClientRequest(LadderMktgConfigQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "query ladder mktg config success...", false);
        return response;
    }
}
