/*
 * Sends an event notification to the card server, but only for a signed-in account in the China
 * region. eventNotifyQuery checks the account region first and the login state second. If either
 * check fails, it returns a locally built response with a fixed negative code and makes no network
 * call. Otherwise it posts the request through the REST client to the address looked up for its
 * service name. setProcessPrefix and resetProcessPrefix set the trace prefix that the start and
 * end log lines carry, so that prefix is state shared by every call on one instance.
 */
package com.huawei.wallet.business.huaweicard.impl.support.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardEventNotifyRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardEventNotifyResponse;
import com.huawei.wallet.logic.account.AccountManager;

public class HuaweiCardEventNotifyImpl extends CommonCardServer implements HuaweiCardEventNotifytService {
    public static final String TAG = "HuaweiCardEventNotifyImpl";
    /**
     * Cleared by resetProcessPrefix, and tracePrefix is derived from it. Both start empty, so log
     * lines carry no prefix until setProcessPrefix is called.
     */
    public String processPrefix = "";
    public String tracePrefix = "";

    public HuaweiCardEventNotifyImpl(Context context) {
        super(context);
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.tracePrefix = "";
    }

    @Override
    public void setProcessPrefix(String processId, String processSuffix) {
        this.processPrefix = processId;
        // With processId "P1" the trace prefix becomes "P1HuaweiCardEventNotifyImpl:". A null
        // processId gives a prefix starting with "null", because of string concatenation.
        this.tracePrefix = this.processPrefix + "HuaweiCardEventNotifyImpl:";
    }

    @Override
    public HCardEventNotifyResponse eventNotifyQuery(HCardEventNotifyRequest request) {
        LogHuaweiCard.info(TAG, this.tracePrefix + "eventNotifyQuery start.", false);
        if (!HuaweiCardSupportImpl.isChinaAccount(this.mContext)) {
            HCardEventNotifyResponse response = new HCardEventNotifyResponse();
            response.returnCode = -123322;
            // The early-return log lines do not carry the trace prefix; only the start and end
            // lines do.
            LogHuaweiCard.info(TAG, "not support outside China", false);
            return response;
        } else if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            HCardEventNotifyResponse response2 = new HCardEventNotifyResponse();
            response2.returnCode = -123321;
            LogHuaweiCard.error(TAG, "eventNotifyQuery failed because user does not login", false);
            return response2;
        } else {
            // Sets the token-failure retry flag on the caller's own request object, so the flag
            // stays set if that request is reused.
            request.setNeedTokenFailRetry(true);
            // One service name selects both the remote method and the server address under the
            // "HuaweiCard" key. The returned object is whatever the REST client yields, and the
            // calling task treats it as possibly null.
            HCardEventNotifyResponse response3 = new HCardRestClientRequest(request, "hcard.event.notify", this.mContext, getServerAddress("hcard.event.notify", "HuaweiCard")).doRestClientRequest(HCardEventNotifyResponse.class);
            LogHuaweiCard.info(TAG, this.tracePrefix + "eventNotifyQuery end.", false);
            return response3;
        }
    }
}
