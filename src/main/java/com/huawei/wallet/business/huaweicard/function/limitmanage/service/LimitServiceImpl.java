/*
 * Sends limit query and limit change requests to the card server through HCardRestClientRequest
 * and returns the parsed replies. Each call looks up the server URL by its command name, writes
 * the bank id argument onto the caller's request, then wraps and sends the request. limitQuery
 * first checks that an account is logged in; if not, it returns a locally built failure response
 * without any network call. setProcessPrefix and resetProcessPrefix change instance fields that
 * later log lines use, so the prefix in effect is whichever was set last.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.logic.account.AccountManager;

public class LimitServiceImpl extends CommonCardServer implements LimitService {
    public static final String LOG_TAG = "OpenCardServiceImpl";
    /**
     * These are public mutable fields that stay empty until setProcessPrefix runs, so earlier log
     * lines carry no prefix.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    public LimitServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void setProcessPrefix(String processTag, String operateDetail) {
        this.processPrefix = processTag;
        this.logPrefix = this.processPrefix + "OpenCardServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields makes later log lines unprefixed until setProcessPrefix is called
        // again.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public HCardLimitSetResponse limitSet(HCardLimitSetRequest hCardLimitSetRequest, String bankId) {
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "limitSet start.", false);
        // The same command string names both the URL lookup and the request's command, so a change
        // to it must be made in both places.
        String urlOfOpenServer = getServerAddress("hcard.account.limit.set", "HuaweiCard");
        // This overwrites any bank id the request was built with, changing the caller's object,
        // and it happens before wrapping so the sent request carries it.
        hCardLimitSetRequest.setBankId(bankId);
        HCardRestClientRequest restRequest = new HCardRestClientRequest(hCardLimitSetRequest, "hcard.account.limit.set", this.mContext, urlOfOpenServer);
        // The reply is returned as the REST client produced it; its return code is not checked
        // here.
        HCardLimitSetResponse hCardLimitSetResponse = restRequest.doRestClientRequest(HCardLimitSetResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "limitSet end.", false);
        return hCardLimitSetResponse;
    }

    @Override
    public HCardLimitQueryResponse limitQuery(HCardLimitQueryRequest hCardLimitQueryRequest, String bankId) {
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "limitQuery start.", false);
        // The login check comes before any URL lookup or request, so a logged-out user causes no
        // network traffic.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            // Only returnCode is set and every other field keeps its default, so callers must test
            // returnCode before reading any limits.
            HCardLimitQueryResponse hCardLimitQueryResponse = new HCardLimitQueryResponse();
            // return code for "user not logged in"
            hCardLimitQueryResponse.returnCode = -123321;
            LogHuaweiCard.error(LOG_TAG, "limitQuery failed because user does not login", false);
            return hCardLimitQueryResponse;
        }
        String urlOfOpenServer = getServerAddress("hcard.account.limit.query", "HuaweiCard");
        hCardLimitQueryRequest.setBankId(bankId);
        HCardRestClientRequest restRequest = new HCardRestClientRequest(hCardLimitQueryRequest, "hcard.account.limit.query", this.mContext, urlOfOpenServer);
        // As in limitSet, the reply is returned without checking its return code.
        HCardLimitQueryResponse hCardLimitQueryResponse = restRequest.doRestClientRequest(HCardLimitQueryResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "limitQuery end.", false);
        return hCardLimitQueryResponse;
    }
}
