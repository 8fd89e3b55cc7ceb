/*
 * Sends the credit card list and auth code requests through the shared REST client. Each endpoint
 * address is resolved by the base server class from a command name and a fixed service name. Each
 * query runs synchronously and returns whatever the client parses into the response type.
 * setProcessPrefix and resetProcessPrefix control the prefix on queryAuthCode's log lines.
 */
package com.huawei.wallet.creditcard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.request.AuthCodeRequest;
import com.huawei.wallet.creditcard.request.QueryMyCreditCardListRequest;
import com.huawei.wallet.creditcard.response.AuthCodeResponse;
import com.huawei.wallet.creditcard.response.QueryMyCreditCardListResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class CreditCardServer extends CommonCardServer implements CreditCardServerApi {
    public static final String TAG = "CreditCardServer";
    /**
     * Empty until setProcessPrefix runs; it then becomes processPrefix followed by TAG.
     */
    public String logPrefix = "";
    public String processPrefix = "";

    @Override // com.huawei.wallet.creditcard.task.CreditCardServerApi
    public QueryMyCreditCardListResponse queryMyCreditCardList(QueryMyCreditCardListRequest request) {
        LogC.infoWithFlag(TAG, "queryMyCreditCardList request begin.", false);
        // The same command string names the request and selects the server address.
        QueryMyCreditCardListResponse response = new HttpRestClientRequest(request, "dist.user.credit.card.query", this.mContext, getServerAddress("dist.user.credit.card.query", "HuaweiCardCreditCard")).doRestClientRequest(QueryMyCreditCardListResponse.class);
        LogC.infoWithFlag(TAG, "queryMyCreditCardList request end.", false);
        return response;
    }

    @Override // com.huawei.wallet.creditcard.task.CreditCardServerApi
    public AuthCodeResponse queryAuthCode(AuthCodeRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "queryAuthCode request begin.", false);
        AuthCodeResponse response = new HttpRestClientRequest(request, "get.identity.authCode", this.mContext, getServerAddress("get.identity.authCode", "HuaweiCardCreditCard")).doRestClientRequest(AuthCodeResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "queryAuthCode request end.", false);
        return response;
    }

    public CreditCardServer(Context context) {
        super(context);
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void setProcessPrefix(String processPrefix2, String preSetBussinessMode) {
        this.processPrefix = processPrefix2;
        // For a prefix P, queryAuthCode log lines start with PCreditCardServer.
        this.logPrefix = this.processPrefix + TAG;
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void resetProcessPrefix() {
        // Clears both prefixes so later log lines carry none.
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
