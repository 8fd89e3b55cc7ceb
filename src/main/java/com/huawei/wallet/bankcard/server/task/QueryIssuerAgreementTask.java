/*
 * Turns quick-bind issuer entries into agreement query entries when the task is created. run then
 * sends all of them in one request and passes the server's response, or an error response built
 * when the server returns nothing, to the callback.
 */
package com.huawei.wallet.bankcard.server.task;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.bankcard.server.request.BankAgreementQueryRequest;
import com.huawei.wallet.bankcard.server.request.model.BankAgreementQueryInfo;
import com.huawei.wallet.bankcard.server.response.BankAgreementQueryResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * query agreement task
 */
public class QueryIssuerAgreementTask
    implements Runnable
{
    /**
     * Filled once in the constructor and sent as it is by run.
     */
    public List<BankAgreementQueryInfo> agreementQueryInfos =
        new ArrayList<>();

    /**
     * receives the query result
     */
    public CommOneCallback<BankAgreementQueryResponse> callback;

    /**
     * The issuer list is converted entry by entry at construction, so later changes to issuerInfos
     * do not reach the request. An empty list gives a request with an empty bank info list.
     */
    public QueryIssuerAgreementTask(@NonNull List<QuickBindIssuerInfo> issuerInfos, @NonNull CommOneCallback<BankAgreementQueryResponse> resultCallback)
    {
        for (QuickBindIssuerInfo issuerInfo : issuerInfos) {
            agreementQueryInfos.add(toAgreementQueryInfo(issuerInfo));
        }
        callback = resultCallback;
    }

    public final BankAgreementQueryInfo toAgreementQueryInfo(QuickBindIssuerInfo issuerInfo)
    {
        BankAgreementQueryInfo queryInfo = new BankAgreementQueryInfo();
        queryInfo.setCardAttr(issuerInfo.getCardAttr());
        // The issuer's bankInsId is sent as the query's issuerId.
        queryInfo.setIssuerId(issuerInfo.getBankInsId());
        queryInfo.setBankName(issuerInfo.getBankName());
        return queryInfo;
    }

    @Override
    public void run()
    {
        BankAgreementQueryRequest request = new BankAgreementQueryRequest();
        request.setBankInfoList(agreementQueryInfos);
        BankAgreementQueryResponse serverResponse = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("query.issuer.agreements", request, BankAgreementQueryResponse.class);
        BankAgreementQueryResponse response = serverResponse;
        // When the server returns null, BankCardServerUtil.nullResponseError fills a fresh
        // response, so the callback never receives null.
        if (serverResponse == null) {
            response = BankCardServerUtil.nullResponseError(new BankAgreementQueryResponse());
        }
        // The callback runs on the thread that runs this task.
        callback.callback(response);
    }
}
