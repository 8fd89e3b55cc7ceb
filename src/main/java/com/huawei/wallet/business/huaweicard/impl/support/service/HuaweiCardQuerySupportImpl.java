/*
 * Runs two support queries against the card server, a user access query and a visitors support
 * query. Both reject accounts outside China with a locally built response carrying a fixed
 * negative code, and neither makes a network call in that case. Only the user access query also
 * requires a logged-in account and sets the token-failure retry flag before posting. Each query
 * that passes its checks goes through the REST client to the address found for its own service
 * name. The trace prefix set by setProcessPrefix is shared by the start and end log lines of both
 * methods.
 */
package com.huawei.wallet.business.huaweicard.impl.support.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardUserAccessQueryRequest;
import com.huawei.wallet.business.huaweicard.impl.support.request.VisitorsSupportRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.response.VisitorsSupportResponse;
import com.huawei.wallet.logic.account.AccountManager;

public class HuaweiCardQuerySupportImpl extends CommonCardServer implements HuaweiCardSupportService {
    /**
     * The tag and the trace prefix use the name "HuaweiCardSupportImpl", not this class's name, so
     * log searches must look for that string.
     */
    public static final String TAG = "HuaweiCardSupportImpl";
    public String processPrefix = "";
    public String tracePrefix = "";

    public HuaweiCardQuerySupportImpl(Context context) {
        super(context);
    }

    @Override
    public HCardUserAccessQueryResponse userAccessQuery(HCardUserAccessQueryRequest request) {
        LogHuaweiCard.info(TAG, this.tracePrefix + "userAccessQuery start.", false);
        if (!HuaweiCardSupportImpl.isChinaAccount(this.mContext)) {
            HCardUserAccessQueryResponse response = new HCardUserAccessQueryResponse();
            // The same code that the event-notify service returns for a region rejection, so
            // callers can treat both the same way.
            response.returnCode = -123322;
            LogHuaweiCard.info(TAG, "query account not support outside China", false);
            return response;
        } else if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            HCardUserAccessQueryResponse response2 = new HCardUserAccessQueryResponse();
            response2.returnCode = -123321;
            LogHuaweiCard.error(TAG, "userAccessQuery failed because user does not login", false);
            return response2;
        } else {
            // Changes the caller's request object in place, and the retry flag stays set on any
            // later reuse.
            request.setNeedTokenFailRetry(true);
            // The service name "hcard.user.access.query" picks both the remote method and the
            // server address; the result may be whatever the REST client returns, including null.
            HCardUserAccessQueryResponse response3 = new HCardRestClientRequest(request, "hcard.user.access.query", this.mContext, getServerAddress("hcard.user.access.query", "HuaweiCard")).doRestClientRequest(HCardUserAccessQueryResponse.class);
            LogHuaweiCard.info(TAG, this.tracePrefix + "userAccessQuery end.", false);
            return response3;
        }
    }

    @Override
    public void resetProcessPrefix() {
        // Both prefixes go back to empty, so later start and end log lines carry no process label.
        this.processPrefix = "";
        this.tracePrefix = "";
    }

    @Override
    public void setProcessPrefix(String processId, String processSuffix) {
        this.processPrefix = processId;
        // For example, processId "P1" gives "P1HuaweiCardSupportImpl:" in front of the start and
        // end messages of both queries.
        this.tracePrefix = this.processPrefix + "HuaweiCardSupportImpl:";
    }

    @Override
    public VisitorsSupportResponse visitorsSupportQuery(VisitorsSupportRequest request) {
        LogHuaweiCard.info(TAG, this.tracePrefix + "visitorsSupportQuery start.", false);
        if (!HuaweiCardSupportImpl.isChinaAccount(this.mContext)) {
            VisitorsSupportResponse response = new VisitorsSupportResponse();
            response.returnCode = -123322;
            LogHuaweiCard.info(TAG, "query account not support outside China", false);
            return response;
        }
        // Unlike userAccessQuery, there is no login check and no retry flag here, so this query is
        // also sent for signed-out users in the China region.
        VisitorsSupportResponse response2 = new HCardRestClientRequest(request, "hcard.access.query", this.mContext, getServerAddress("hcard.access.query", "HuaweiCard")).doRestClientRequest(VisitorsSupportResponse.class);
        LogHuaweiCard.info(TAG, this.tracePrefix + "visitorsSupportQuery end.", false);
        return response2;
    }
}
