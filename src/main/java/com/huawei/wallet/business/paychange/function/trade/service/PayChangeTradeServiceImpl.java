/*
 * Sends recharge and withdraw calls to the server. Each method resolves an address from its action
 * name and the PayChange module, sends the request through HttpRestClientRequest and returns the
 * reply parsed into PayChangeTradeResponse. Both methods are synchronous and log their start and
 * end with logPrefix. setProcessPrefix and resetProcessPrefix keep logPrefix in step with
 * processPrefix.
 */
package com.huawei.wallet.business.paychange.function.trade.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.trade.common.PaychangeTradeConstant;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * recharge withdraw service implementation
 *
 */
public class PayChangeTradeServiceImpl extends CommonCardServer implements PayChangeTradeService {
    /**
     * LOG_TAG string
     */
    public static final String LOG_TAG = "PayChangeTradeServiceImpl";

    public String processPrefix = "";

    /**
     * Both trade methods use this in their log lines. It stays empty until setProcessPrefix is
     * called.
     */
    public String logPrefix = "";

    public PayChangeTradeServiceImpl(Context context) {
        super(context);
    }

    @Override
    public PayChangeTradeResponse recharge(PayChangeTradeRequest request) {
        LogPayChange.logWarn(LOG_TAG, logPrefix + "Paychange recharge start.", false);
        // The action string both selects the server address and is passed to the request. withdraw
        // differs only in using WITHDRAW_TRADE_ACTION.
        String serverUrl = getServerAddress(PaychangeTradeConstant.RECHARGE_TRADE_ACTION, "PayChange");
        HttpRestClientRequest requestGet = new HttpRestClientRequest(request,
            PaychangeTradeConstant.RECHARGE_TRADE_ACTION, mContext, serverUrl);
        // The reply is returned as is. Callers such as RechargeTradeTask replace a null reply with
        // a -99 response.
        PayChangeTradeResponse response = requestGet
            .doRestClientRequest(PayChangeTradeResponse.class);
        LogPayChange.logWarn(LOG_TAG, logPrefix + "Paychange recharge end.", false);
        return response;
    }

    @Override
    public PayChangeTradeResponse withdraw(PayChangeTradeRequest request) {
        LogPayChange.logWarn(LOG_TAG, logPrefix + "Paychange Withdraw start.", false);
        String serverUrl = getServerAddress(PaychangeTradeConstant.WITHDRAW_TRADE_ACTION, "PayChange");
        HttpRestClientRequest requestGet = new HttpRestClientRequest(request,
            PaychangeTradeConstant.WITHDRAW_TRADE_ACTION, mContext, serverUrl);
        PayChangeTradeResponse response = requestGet
            .doRestClientRequest(PayChangeTradeResponse.class);
        LogPayChange.logWarn(LOG_TAG, logPrefix + "Paychange Withdraw end.", false);
        return response;
    }

    @Override
    public String getModule() {
        return super.getModule();
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines carry no process prefix.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String str1, String str2) {
        // logPrefix is the process prefix followed by the tag and a colon. For example, str1 "P1-"
        // gives "P1-PayChangeTradeServiceImpl:". str2 does not affect either field.
        processPrefix = str1;
        logPrefix = processPrefix + LOG_TAG + ":";
    }
}
