/*
 * Sends each DepositService operation to the PayChange server: it resolves a URL for a fixed
 * service name through the inherited getServerAddress, posts the request with
 * HttpRestClientRequest under the same name with the inherited context, and returns the parsed
 * response class. Both red-package queries first check locally whether a bank account is open and,
 * if not, skip the network and return a new response whose returnCode is -99. The history and
 * account queries also pass their response to PayChangeBiReportUtil. Warning-level logs carrying
 * logPrefix mark the start and end of every call, and setProcessPrefix and resetProcessPrefix
 * manage that prefix.
 */
package com.huawei.wallet.business.paychange.function.deposits.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageBillQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositProductQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageBillQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositDescQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositProductQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositSignRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositUnSignRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class DepositServiceImpl extends CommonCardServer implements DepositService {
    public static final String TAG = "DepositServiceImpl";
    /**
     * Caller-supplied trace prefix; it stays empty until setProcessPrefix runs, so a fresh
     * instance logs with no prefix.
     */
    public String processPrefix = "";
    /**
     * Prepended to every log message in this class and kept in step with processPrefix by the two
     * methods below. Because these are instance fields, a prefix set once applies to all later
     * calls on the same instance until it is reset.
     */
    public String logPrefix = "";

    @Override
    public void setProcessPrefix(String processPrefix, String processCaller) {
        this.processPrefix = processPrefix;
        // For example, a prefix of "P1|" yields the log prefix "P1|DepositServiceImpl:".
        this.logPrefix = this.processPrefix + "DepositServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both fields, which puts the log output back into the unprefixed state of a new
        // instance.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * The context is passed to CommonCardServer and later read back as mContext for every HTTP
     * request this class builds.
     */
    public DepositServiceImpl(Context context) {
        super(context);
    }

    @Override
    public CoinRedPackageQueryResponse queryCoinRedPackage(CoinRedPackageQueryRequest coinRedPackageQueryRequest) {
        LogPayChange.logWarn(TAG, logPrefix + "coinRedPackage start.", false);
        boolean isOpenBank;
        // TextUtils.isEmpty treats null and "" alike. With no bank id, the query goes out if any
        // account is open; with an id such as "B1", only that bank's account counts.
        if (TextUtils.isEmpty(coinRedPackageQueryRequest.getBankId())) {
            isOpenBank = PayChangeCommonUtil.isAnyAccountOpened();
        } else {
            isOpenBank = PayChangeCommonUtil.isBankAccountOpened(coinRedPackageQueryRequest.getBankId());
        }
        LogPayChange.logWarn(TAG, logPrefix + "coinRedPackageQuery isOpenBank" + isOpenBank, false);
        if (isOpenBank) {
            // One service name both selects the URL and labels the request, so the two strings
            // have to change together.
            String serviceurl = getServerAddress("coin.redpackage.query", "PayChange");
            // The result of doRestClientRequest is passed through unchanged;
            // RedPackageServiceModel replaces a null result with its own response.
            CoinRedPackageQueryResponse coinRedPackageResponse = new HttpRestClientRequest(coinRedPackageQueryRequest, "coin.redpackage.query", this.mContext, serviceurl).doRestClientRequest(CoinRedPackageQueryResponse.class);
            LogPayChange.logWarn(TAG, logPrefix + "coinRedPackage end.", false);
            return coinRedPackageResponse;
        }
        // With no open account, the method answers locally with returnCode -99 and makes no
        // network call, so callers receive the same response type either way.
        CoinRedPackageQueryResponse coinRedPackageQueryResponse = new CoinRedPackageQueryResponse();
        coinRedPackageQueryResponse.returnCode = -99;
        LogPayChange.logWarn(TAG, logPrefix + "PayChange coinRedPackage end. account is not exist", false);
        return coinRedPackageQueryResponse;
    }

    @Override
    public DepositUnSignResponse unsignDeposit(DepositUnSignRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositUnSign start.", false);
        // Unlike the red-package queries, sign and unsign go straight to the server with no local
        // account check.
        String serviceurl = getServerAddress("coin.finance.deposit.account.unsign", "PayChange");
        DepositUnSignResponse depositUnSignResponse = new HttpRestClientRequest(request, "coin.finance.deposit.account.unsign", this.mContext, serviceurl).doRestClientRequest(DepositUnSignResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositUnSign end.", false);
        return depositUnSignResponse;
    }

    @Override
    public DepositDescQueryResponse queryDepositDesc(DepositDescQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositProductQuery start.", false);
        String serviceurl = getServerAddress("coin.finance.deposit.desc.query", "PayChange");
        DepositDescQueryResponse response = new HttpRestClientRequest(request, "coin.finance.deposit.desc.query", this.mContext, serviceurl).doRestClientRequest(DepositDescQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositProductQuery end.", false);
        return response;
    }

    @Override
    public DepositProductQueryResponse queryDepositProduct(DepositProductQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositProductQuery start.", false);
        String serviceurl = getServerAddress("coin.finance.deposit.product.query", "PayChange");
        DepositProductQueryResponse response = new HttpRestClientRequest(request, "coin.finance.deposit.product.query", this.mContext, serviceurl).doRestClientRequest(DepositProductQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositProductQuery end.", false);
        return response;
    }

    @Override
    public CoinRedPackageBillQueryResponse queryCoinRedPackageBill(CoinRedPackageBillQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinRedPackageQuery start.", false);
        boolean isOpenBank;
        // Same account gate as queryCoinRedPackage: an empty bank id checks all accounts, while a
        // non-empty one checks only that bank.
        if (TextUtils.isEmpty(request.getBankId())) {
            isOpenBank = PayChangeCommonUtil.isAnyAccountOpened();
        } else {
            isOpenBank = PayChangeCommonUtil.isBankAccountOpened(request.getBankId());
        }
        LogPayChange.logWarn(TAG, logPrefix + "coinRedPackageQuery isOpenBank" + isOpenBank, false);
        if (isOpenBank) {
            String serviceurl = getServerAddress("coin.redpackage.bill.query", "PayChange");
            CoinRedPackageBillQueryResponse coinRedPackageResponse = new HttpRestClientRequest(request, "coin.redpackage.bill.query", this.mContext, serviceurl).doRestClientRequest(CoinRedPackageBillQueryResponse.class);
            LogPayChange.logWarn(TAG, logPrefix + "coinRedPackageQuery end.", false);
            return coinRedPackageResponse;
        }
        // Mirrors the red-package fallback, returning a locally built bill response with
        // returnCode -99 instead of calling the server.
        CoinRedPackageBillQueryResponse redPackageBillQueryResponse = new CoinRedPackageBillQueryResponse();
        redPackageBillQueryResponse.returnCode = -99;
        LogPayChange.logWarn(TAG, logPrefix + "PayChange coinRedPackageQuery end. account is not exist", false);
        return redPackageBillQueryResponse;
    }

    @Override
    public DepositSignResponse signDeposit(DepositSignRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "CoinDepositSign start.", false);
        String serviceurl = getServerAddress("coin.finance.deposit.account.sign", "PayChange");
        DepositSignResponse coinRedPackageResponse = new HttpRestClientRequest(request, "coin.finance.deposit.account.sign", this.mContext, serviceurl).doRestClientRequest(DepositSignResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "CoinDepositSign end.", false);
        return coinRedPackageResponse;
    }

    @Override
    public DepositHistoryRecordResponse queryDepositHistory(DepositHistoryRecordRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositHistoryQuery start.", false);
        String serviceurl = getServerAddress("coin.finance.deposit.account.history.query", "PayChange");
        DepositHistoryRecordResponse coinRedPackageResponse = new HttpRestClientRequest(request, "coin.finance.deposit.account.history.query", this.mContext, serviceurl).doRestClientRequest(DepositHistoryRecordResponse.class);
        // The response is reported right after the call and before it is returned, together with
        // the request's bank id and this query's fixed event codes. The account query reports
        // under the same first code with a different second code.
        PayChangeBiReportUtil.reportCommanderBi(coinRedPackageResponse, "Wallet_paychange_010", "Wallet_paychange_010005", request.getBankId());
        LogPayChange.logWarn(TAG, logPrefix + "coinDepositHistoryQuery end.", false);
        return coinRedPackageResponse;
    }

    @Override
    public DepositAccountQueryResponse queryDepositAccount(DepositAccountQueryRequest queryRequest) {
        LogPayChange.logWarn(TAG, logPrefix + "CoinDepositAccountQuery start.", false);
        String serviceurl = getServerAddress("coin.finance.deposit.account.query", "PayChange");
        DepositAccountQueryResponse coinRedPackageResponse = new HttpRestClientRequest(queryRequest, "coin.finance.deposit.account.query", this.mContext, serviceurl).doRestClientRequest(DepositAccountQueryResponse.class);
        PayChangeBiReportUtil.reportCommanderBi(coinRedPackageResponse, "Wallet_paychange_010", "Wallet_paychange_010001", queryRequest.getBankId());
        LogPayChange.logWarn(TAG, logPrefix + "CoinDepositAccountQuery end.", false);
        return coinRedPackageResponse;
    }
}
