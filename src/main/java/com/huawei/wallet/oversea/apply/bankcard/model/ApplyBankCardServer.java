/*
 * Sends the three bank-card calls (card status, funding cards and openId) to the server through
 * HttpRestClientRequest. Each method takes the same steps: it marks the request as needing
 * service-token authorization, resolves the endpoint for its API name with the "BankCard" argument
 * through the inherited getServerAddress, then blocks on doRestClientRequest. It returns the
 * parsed response to ApplyBankCardDataModel, which skips a null result. Those callers run these
 * methods on pool threads.
 */
package com.huawei.wallet.oversea.apply.bankcard.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oversea.apply.bankcard.constant.ApplyBankCardConstant;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.ApplyBankCardGetOpenIdRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.ApplyBankCardStatusRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.PayWiserFundingCardRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.ApplyBankCardGetOpenIdResponse;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.ApplyBankCardStatusResponse;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.PayWiserFundingCardResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * The Apply bank card server.
 */

public class ApplyBankCardServer extends CommonCardServer {
    /**
     * The context is handed to CommonCardServer; the requests below use the inherited mContext
     * field.
     */
    public ApplyBankCardServer(Context context) {
        super(context);
    }

    /**
     * Request card status info to server.
     *
     * @param request ApplyBankCardStatusRequest
     * @return response ApplyBankCardStatusResponse
     */
    public ApplyBankCardStatusResponse queryCardStatus(ApplyBankCardStatusRequest request) {
        LogC.infoWithFlag("ApplyBankCardServer", "getCardStatusServer begin.", false);
        // Set here whatever the caller already set on the request.
        request.setIsNeedServiceTokenAuth(true);
        // The same API name both selects the server address and is passed to
        // HttpRestClientRequest, so changing cardStatusApi moves both together.
        String serverUrl = getServerAddress(ApplyBankCardConstant.cardStatusApi,
                "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request,
                ApplyBankCardConstant.cardStatusApi, mContext,
                serverUrl);
        // Runs synchronously on the calling thread; the result can be null, which
        // ApplyBankCardDataModel checks before reading returnCode.
        ApplyBankCardStatusResponse  response = restClientRequest
                .doRestClientRequest(ApplyBankCardStatusResponse.class);
        LogC.infoWithFlag("ApplyBankCardServer", "getCardStatus Server end.", false);
        return response;
    }

    /**
     * Request Funding Cards info to server.
     *
     * @param request the request.
     * @return response the response.
     */
    public PayWiserFundingCardResponse queryFundingCards(PayWiserFundingCardRequest request) {
        LogC.infoWithFlag("ApplyBankCardServer", "getCardStatusServer begin.", false);
        // Same steps as queryCardStatus, using fundingCardsApi and parsing into
        // PayWiserFundingCardResponse.
        request.setIsNeedServiceTokenAuth(true);
        String serverUrl = getServerAddress(ApplyBankCardConstant.fundingCardsApi,
                "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request,
                ApplyBankCardConstant.fundingCardsApi, mContext,
                serverUrl);
        PayWiserFundingCardResponse  response = restClientRequest
                .doRestClientRequest(PayWiserFundingCardResponse.class);
        LogC.infoWithFlag("ApplyBankCardServer", "getCardStatus Server end.", false);
        return response;
    }

    /**
     * Request get openId info to server.
     *
     * @param request the request.
     * @return response the response.
     */
    public ApplyBankCardGetOpenIdResponse fetchOpenId(ApplyBankCardGetOpenIdRequest request) {
        LogC.infoWithFlag("ApplyBankCardServer", "getOpenId Server begin.", false);
        // Same steps using openIdApi; the caller saves the openId only when returnCode is zero.
        request.setIsNeedServiceTokenAuth(true);
        String serverUrl = getServerAddress(ApplyBankCardConstant.openIdApi,
                "BankCard");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request,
                ApplyBankCardConstant.openIdApi, mContext,
                serverUrl);
        ApplyBankCardGetOpenIdResponse  response = restClientRequest
                .doRestClientRequest(ApplyBankCardGetOpenIdResponse.class);
        LogC.infoWithFlag("ApplyBankCardServer", "getOpenId Server end.", false);
        return response;
    }

}
