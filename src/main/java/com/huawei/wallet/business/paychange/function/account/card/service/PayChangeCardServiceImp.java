/*
 * Sends each change-account card operation to the server as a blocking REST call. Every method
 * follows the same pattern: log a start line with the current trace prefix, resolve the server
 * address for one command name, post the request through HttpRestClientRequest with the Context
 * held by CommonCardServer, log an end line, and return the parsed response. The only shared state
 * is the pair of trace prefix fields. They start empty and change only through setProcessPrefix or
 * resetProcessPrefix, so log lines carry no prefix until a caller sets one.
 */
package com.huawei.wallet.business.paychange.function.account.card.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinBindCardSignRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryBinkCardInfoRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryCardLimitRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.DeletePayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.QuerySupportIssuerRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.AddPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryBinkCardInfoResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryCardLimitResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.DeletePayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QuerySupportIssuerResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Extends CommonCardServer to reuse its getServerAddress lookup and its mContext field. Instances
 * are cheap and hold no connection, so callers such as QueryBindCardListTask create a new one for
 * each request.
 */
public class PayChangeCardServiceImp extends CommonCardServer implements PayChangeCardService {
    /**
     * The tag string differs from the class name. The same string ends up inside processPrefix, as
     * shown in setProcessPrefix.
     */
    public static final String TAG = "PayChangeCardManageServiceImp";
    public String basePrefix = "";
    /**
     * This is prepended to every log message of this instance. It is public and mutable, so an
     * instance shared across threads would share one prefix.
     */
    public String processPrefix = "";

    public PayChangeCardServiceImp(Context context) {
        super(context);
    }

    /**
     * This method is not part of PayChangeCardService, so it can only be reached through the
     * concrete class. It uses the same address-then-request pattern with the supportIssuer
     * command.
     */
    public QuerySupportIssuerResponse querySupportIssuer(QuerySupportIssuerRequest request) {
        LogPayChange.info(TAG, processPrefix + "delete PayChange bindCard start.", false);
        // The command name is passed twice: once here to pick the server address, and again to
        // HttpRestClientRequest to name the call. The two strings must stay identical.
        String serverAddress = getServerAddress("coin.bank.supportIssuer.query", "PayChange");
        // Blocks until the server answers, so this must not run on the UI thread. The returned
        // object comes straight from doRestClientRequest, and callers such as
        // QueryBindCardListTask still check it for null.
        QuerySupportIssuerResponse response = new HttpRestClientRequest(request, "coin.bank.supportIssuer.query", this.mContext, serverAddress).doRestClientRequest(QuerySupportIssuerResponse.class);
        LogPayChange.info(TAG, processPrefix + "delete PayChange bindCard end.", false);
        return response;
    }

    @Override
    public CoinQueryCardLimitResponse queryBankCardLimit(CoinQueryCardLimitRequest request) {
        LogPayChange.info(TAG, processPrefix + "queryBankCardLimit start.", false);
        String serverAddress = getServerAddress("coin.account.bindcard.limitQuery", "PayChange");
        CoinQueryCardLimitResponse response = new HttpRestClientRequest(request, "coin.account.bindcard.limitQuery", this.mContext, serverAddress).doRestClientRequest(CoinQueryCardLimitResponse.class);
        LogPayChange.info(TAG, processPrefix + "queryBankCardLimit end.", false);
        return response;
    }

    @Override
    public CoinQueryBinkCardInfoResponse queryBankCardInfo(CoinQueryBinkCardInfoRequest request) {
        LogPayChange.info(TAG, processPrefix + "queryBankCardInfo start.", false);
        String serverAddress = getServerAddress("coin.bankcardInfo.query", "PayChange");
        CoinQueryBinkCardInfoResponse response = new HttpRestClientRequest(request, "coin.bankcardInfo.query", this.mContext, serverAddress).doRestClientRequest(CoinQueryBinkCardInfoResponse.class);
        LogPayChange.info(TAG, processPrefix + "queryBankCardInfo end.", false);
        return response;
    }

    @Override
    public DeletePayChangeCardResponse deleteBindCard(DeletePayChangeCardRequest request) {
        LogPayChange.info(TAG, processPrefix + "delete PayChange bindCard start.", false);
        String serverAddress = getServerAddress("coin.bankcard.delete", "PayChange");
        DeletePayChangeCardResponse response = new HttpRestClientRequest(request, "coin.bankcard.delete", this.mContext, serverAddress).doRestClientRequest(DeletePayChangeCardResponse.class);
        LogPayChange.info(TAG, processPrefix + "delete PayChange bindCard end.", false);
        return response;
    }

    @Override
    public String getModule() {
        return super.getModule();
    }

    @Override
    public AddPayChangeCardResponse addBindCard(AddPayChangeCardRequest request) {
        LogPayChange.info(TAG, processPrefix + "add PayChange card start.", false);
        String serverAddress = getServerAddress("coin.bankcard.add", "PayChange");
        AddPayChangeCardResponse response = new HttpRestClientRequest(request, "coin.bankcard.add", this.mContext, serverAddress).doRestClientRequest(AddPayChangeCardResponse.class);
        LogPayChange.info(TAG, processPrefix + "add PayChange card end.", false);
        return response;
    }

    @Override
    public QueryPayChangeCardResponse queryBindCard(QueryPayChangeCardRequest request) {
        LogPayChange.info(TAG, processPrefix + "query PayChange bindCard start.", false);
        String serverAddress = getServerAddress("coin.bankcard.query", "PayChange");
        QueryPayChangeCardResponse response = new HttpRestClientRequest(request, "coin.bankcard.query", this.mContext, serverAddress).doRestClientRequest(QueryPayChangeCardResponse.class);
        LogPayChange.info(TAG, processPrefix + "query PayChange bindCard end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.basePrefix = "";
        this.processPrefix = "";
    }

    @Override
    public void setProcessPrefix(String basePrefix, String processPrefix) {
        this.basePrefix = basePrefix;
        this.processPrefix = this.basePrefix + TAG + ":";
    }

    @Override
    public PayChangeResponse signBindCard(CoinBindCardSignRequest request) {
        LogPayChange.info(TAG, processPrefix + "sign PayChange bindCard start.", false);
        String serverAddress = getServerAddress("coin.bankcard.sign", "PayChange");
        PayChangeResponse response = new HttpRestClientRequest(request, "coin.bankcard.sign", this.mContext, serverAddress).doRestClientRequest(PayChangeResponse.class);
        LogPayChange.info(TAG, processPrefix + "sign PayChange bindCard end.", false);
        return response;
    }
}
