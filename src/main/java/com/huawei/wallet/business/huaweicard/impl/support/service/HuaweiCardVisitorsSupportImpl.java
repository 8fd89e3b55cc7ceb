/*
 * Answers two queries for the card service: whether the signed-in user has access, and whether
 * visitors are supported. The access query is handed to a fresh HuaweiCardQuerySupportImpl that
 * shares this object's process prefix. The visitors query first rejects accounts that are not
 * China accounts with an error code and no network call. Otherwise it sends a REST request to the
 * address looked up for its command. The prefix fields are the only shared state: setProcessPrefix
 * fills them and resetProcessPrefix empties them.
 */
package com.huawei.wallet.business.huaweicard.impl.support.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardUserAccessQueryRequest;
import com.huawei.wallet.business.huaweicard.impl.support.request.VisitorsSupportRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.response.VisitorsSupportResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class HuaweiCardVisitorsSupportImpl
        extends CommonCardServer
        implements HuaweiCardSupportService {
    /**
     * Starts empty and is passed on to delegated services, so their log lines carry the same
     * prefix.
     */
    private String processPrefix = "";

    private String logPrefix = "";

    public HuaweiCardVisitorsSupportImpl(Context context) {
        super(context);
    }

    @Override
    public void setProcessPrefix(String prefix, String extra) {
        this.processPrefix = prefix;
        // The second argument is ignored, and a prefix "P1-" gives the log prefix
        // "P1-HuaweiCardSupportImpl:".
        this.logPrefix = (this.processPrefix + "HuaweiCardSupportImpl:");
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * The signed-in access query is the same as in HuaweiCardQuerySupportImpl, which sends it.
     */
    @Override
    public HCardUserAccessQueryResponse userAccessQuery(HCardUserAccessQueryRequest request) {
        // A new delegate is built on every call, so prefix changes made here later never reach an
        // earlier delegate.
        HuaweiCardQuerySupportImpl service = new HuaweiCardQuerySupportImpl(this.mContext);
        service.setProcessPrefix(this.processPrefix, "");
        return service.userAccessQuery(request);
    }

    @Override
    public VisitorsSupportResponse visitorsSupportQuery(VisitorsSupportRequest visitorsSupportRequest) {
        LogHuaweiCard.info("HuaweiCardSupportImpl", this.logPrefix + "visitorsSupportQuery start.", false);

        // This check runs before any address lookup, so accounts that are not China accounts never
        // reach the server.
        if (!HuaweiCardSupportImpl.isChinaAccount(this.mContext)) {
            VisitorsSupportResponse supportResponse = new VisitorsSupportResponse();

            supportResponse.returnCode = -123322;
            LogHuaweiCard.info("HuaweiCardSupportImpl", "query account not support outside China", false);

            return supportResponse;
        }

        // The same command string is used both to look up the server address and as the request's
        // command.
        String addressName = getServerAddress("hcard.access.query", "HuaweiCard");

        return new HttpRestClientRequest(visitorsSupportRequest, "hcard.access.query", this.mContext, addressName).doRestClientRequest(VisitorsSupportResponse.class);
    }
}
