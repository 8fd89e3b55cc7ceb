/*
 * Sends a token request through HttpRestClientRequest to the server address resolved for the
 * identity scope and the "BankCard" key, and returns the parsed FinancialTokenResponse. Log lines
 * carry logPrefix, which setProcessPrefix sets and resetProcessPrefix clears.
 */
package com.huawei.wallet.business.financialcommon.api.token.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.financialcommon.api.token.common.FinancialToken;
import com.huawei.wallet.business.financialcommon.api.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class FinancialTokenServiceImpl extends CommonCardServer implements FinancialTokenService {
    public static final String TAG = "FinancialTokenServiceImpl";

    public String basePrefix = "";

    public String logPrefix = "";

    public FinancialTokenServiceImpl(Context context) {
        super(context);
    }

    @Override
    public FinancialTokenResponse requestToken(FinancialTokenRequest request) {
        LogC.i(TAG, logPrefix + "PayChange checkBinForQRCode start.", false);
        // The same scope selects the server address and is also passed to HttpRestClientRequest.
        String domain = getServerAddress(FinancialToken.VERIFY_IDENTITY_SCOPE, "BankCard");
        FinancialTokenResponse resp = new HttpRestClientRequest(request,
                FinancialToken.VERIFY_IDENTITY_SCOPE, mContext, domain)
                .doRestClientRequest(FinancialTokenResponse.class);
        LogC.i(TAG, logPrefix + "PayChange checkBinForQRCode end.", false);
        return resp;
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields leaves later log lines untagged.
        this.basePrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String process) {
        this.basePrefix = prefix;
        // Example: prefix "P/" and process "token" give "P/FinancialTokenServiceImpl:token:".
        this.logPrefix = this.basePrefix + TAG + ":" + process + ":";
    }
}
