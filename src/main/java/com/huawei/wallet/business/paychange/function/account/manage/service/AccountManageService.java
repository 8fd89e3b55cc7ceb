/*
 * Sends the account activation call for the pay-change feature. It uses the server support
 * inherited from CommonCardServer. activateAccount looks up the server URL for the
 * "coin.account.active" command in the "PayChange" module. It then builds an HttpRestClientRequest
 * from the caller's request, the same command, the context and that URL. Finally it returns the
 * response parsed as ActivateAccountResponse, logging a warning at the start and at the end.
 */
package com.huawei.wallet.business.paychange.function.account.manage.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.manage.request.ActivateAccountRequest;
import com.huawei.wallet.business.paychange.function.account.manage.response.ActivateAccountResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * 账户管理
 */
public class AccountManageService extends CommonCardServer {
    /**
     * Tag passed to LogPayChange for this service's log lines.
     */
    public static final String LOG_TAG = "AccountManageService";

    public AccountManageService(Context context) {
        super(context);
    }

    /**
     * Adds no behaviour of its own; it returns whatever CommonCardServer.getModule returns.
     */
    @Override
    public String getModule() {
        return super.getModule();
    }

    public ActivateAccountResponse activateAccount(ActivateAccountRequest request) {
        LogPayChange.logWarn(LOG_TAG, "activateAccount start.", false);
        // The command string serves twice: here to look up the URL, and below to label the request
        // itself.
        String url = getServerAddress("coin.account.active", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.account.active",
                mContext, url);
        // The response type is passed as a class object so the rest client can build the matching
        // ActivateAccountResponse from the reply.
        ActivateAccountResponse response = httpRestClientRequest.doRestClientRequest(ActivateAccountResponse.class);
        LogPayChange.logWarn(LOG_TAG, "activateAccount end.", false);
        return response;
    }
}
