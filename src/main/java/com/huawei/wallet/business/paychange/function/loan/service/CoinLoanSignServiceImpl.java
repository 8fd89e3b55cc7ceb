/*
 * Sends coin-loan account and signing requests to the PayChange server and returns the parsed
 * responses. Each of the four calls looks up a server address from its command name and the
 * "PayChange" module. It then wraps the request with that same command name, the context kept by
 * the base server class and the address, runs it, and parses the reply into the matching response
 * type. A shared log prefix is put in front of every start and end log line; setProcessPrefix sets
 * it and resetProcessPrefix clears it. The calls return the parsed reply directly, so each one
 * waits for the network round trip.
 */
package com.huawei.wallet.business.paychange.function.loan.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryAllResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignConfirmResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class CoinLoanSignServiceImpl extends CommonCardServer implements CoinLoanSignService {
    public static final String TAG = "CoinLoanSignServiceImpl";
    /**
     * Put in front of every log message. It stays empty until setProcessPrefix runs, and
     * resetProcessPrefix empties it again.
     */
    public String logPrefix = "";
    /**
     * Flow prefix given by the caller; logPrefix is built from it.
     */
    public String processPrefix = "";

    @Override
    public void setProcessPrefix(String str, String str2) {
        // Only the first argument is kept. logPrefix becomes that argument followed by the class
        // name, so "Loan-" gives "Loan-CoinLoanSignServiceImpl:".
        this.processPrefix = str;
        this.logPrefix = this.processPrefix + "CoinLoanSignServiceImpl:";
    }

    @Override
    public CoinLoanAccountQueryResponse queryAccount(CoinLoanAccountQueryRequest coinLoanAccountQueryRequest) {
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanAccountQuery start.", false);
        // One command string picks both the server address and the request's command, so renaming
        // an endpoint means changing both uses together.
        String str = getServerAddress("coin.loan.account.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(coinLoanAccountQueryRequest, "coin.loan.account.query", mContext, str);
        // The reply is parsed into CoinLoanAccountQueryResponse before the end log line is
        // written. It is returned as is, with no null check here.
        CoinLoanAccountQueryResponse coinLoanAccountQueryResponse = httpRestClientRequest.doRestClientRequest(CoinLoanAccountQueryResponse.class);
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanAccountQuery end.", false);
        return coinLoanAccountQueryResponse;
    }

    /**
     * Despite its name, this queries the account product list through the
     * "coin.loan.account.product.query" command. LoanAcctInfoQueryAllTask calls it with an empty
     * PayChangeRequest.
     */
    @Override
    public CoinLoanAccountQueryAllResponse signPay(PayChangeRequest payChangeRequest) {
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanAccountQueryAll start.", false);
        String string = getServerAddress("coin.loan.account.product.query", "PayChange");
        CoinLoanAccountQueryAllResponse coinLoanAccountQueryAllResponse = new HttpRestClientRequest(payChangeRequest, "coin.loan.account.product.query", mContext, string).doRestClientRequest(CoinLoanAccountQueryAllResponse.class);
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanAccountQueryAll end.", false);
        return coinLoanAccountQueryAllResponse;
    }

    /**
     * Confirm and apply follow the same steps as the queries and differ only in command name and
     * response type.
     */
    @Override
    public CoinLoanSignConfirmResponse confirmSign(CoinLoanSignConfirmRequest coinLoanSignConfirmRequest) {
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanSignConfirm start.", false);
        String str = getServerAddress("coin.loan.sign.confirm", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(coinLoanSignConfirmRequest, "coin.loan.sign.confirm", mContext, str);
        CoinLoanSignConfirmResponse coinLoanSignConfirmResponse = httpRestClientRequest.doRestClientRequest(CoinLoanSignConfirmResponse.class);
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanSignConfirm end.", false);
        return coinLoanSignConfirmResponse;
    }

    @Override
    public CoinLoanSignApplyResponse applySign(CoinLoanSignApplyRequest coinLoanSignApplyRequest) {
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanSignApply start.", false);
        String str = getServerAddress("coin.loan.sign.apply", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(coinLoanSignApplyRequest, "coin.loan.sign.apply", mContext, str);
        CoinLoanSignApplyResponse coinLoanSignApplyResponse = httpRestClientRequest.doRestClientRequest(CoinLoanSignApplyResponse.class);
        LogPayChange.logWarn("CoinLoanSignServiceImpl", this.logPrefix + "coinLoanSignApply end.", false);
        return coinLoanSignApplyResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines carry no flow marker.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    public CoinLoanSignServiceImpl(Context context) {
        // The context is handed to the base server class, whose mContext every request uses.
        super(context);
    }
}
