/*
 * Sends a financial-token request to the card server and returns the parsed reply, logging its
 * start and end with an optional caller-supplied prefix. setProcessPrefix and resetProcessPrefix
 * change the prefix shared by the log lines in checkBinForQRCode. GetFinancialTokenTask calls
 * checkBinForQRCode on a fresh instance, so in that path the prefix is empty.
 */
package com.huawei.wallet.base.financial.token.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.base.financial.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class FinancialTokenServiceImpl extends CommonCardServer implements FinancialTokenService {
    private String basePrefix = "";
    private String processPrefix = "";

    public FinancialTokenServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void setProcessPrefix(String commonPrefix, String methodName) {
        this.basePrefix = commonPrefix;
        // For example, commonPrefix "Pay:" and methodName "run" give
        // "Pay:FinancialTokenServiceImpl:run:".
        this.processPrefix = this.basePrefix + "FinancialTokenServiceImpl:" + methodName + ":";
    }

    @Override
    public void resetProcessPrefix() {
        this.basePrefix = "";
        this.processPrefix = "";
    }

    public FinancialTokenResponse checkBinForQRCode(FinancialTokenRequest param) {
        LogC.i("FinancialTokenServiceImpl", this.processPrefix + "PayChange checkBinForQRCode start.", false);
        // The address is looked up under the same "verify.identity" command that the request below
        // is sent with, and "BankCard" is the second key.
        String ServerAddress = getServerAddress("verify.identity", "BankCard");
        HttpRestClientRequest request = new HttpRestClientRequest(param, "verify.identity", this.mContext, ServerAddress);
        // Waits for the network call and maps the JSON reply into FinancialTokenResponse through
        // its serialized names.
        FinancialTokenResponse result = request.doRestClientRequest(FinancialTokenResponse.class);
        LogC.i("FinancialTokenServiceImpl", this.processPrefix + "PayChange checkBinForQRCode end.", false);
        return result;
    }
}
