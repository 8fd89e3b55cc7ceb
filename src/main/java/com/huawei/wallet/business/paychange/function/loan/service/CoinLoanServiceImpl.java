/*
 * Sends the loan order query, usage upload, loan confirmation, loan application and product query
 * calls to the server as REST requests. Each method logs a start line, resolves the URL for its
 * command name under "PayChange", builds an HttpRestClientRequest from the request, command,
 * inherited mContext and URL, parses the reply into the matching response type, and logs an end
 * line. applyLoan also serializes its request a second time through RestClientUtil only to log the
 * payload size. The log prefix strings are instance state shared by all calls; setProcessPrefix
 * and resetProcessPrefix manage them.
 */
package com.huawei.wallet.business.paychange.function.loan.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanUsageUploadRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanConfirmResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanUsageUploadResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.restclient.util.RestClientUtil;

/**
 * Loan debit related interface
 */
public class CoinLoanServiceImpl extends CommonCardServer implements CoinLoanService {
    /**
     * Log tag for every message here and the tail of logPrefix once setProcessPrefix runs.
     */
    public static final String TAG = "CoinLoanServiceImpl";

    public String processPrefix = "";

    /**
     * Empty by default, so instances created by CoinLoanServiceModel's tasks, which never call
     * setProcessPrefix, log without a trace prefix.
     */
    public String logPrefix = "";

    public CoinLoanServiceImpl(Context context) {
        super(context);
    }

    /**
     * Passes flag on to the two-argument CommonCardServer constructor, which decides what it
     * selects; the tasks in CoinLoanServiceModel use the one-argument form.
     */
    public CoinLoanServiceImpl(Context context, String flag) {
        super(context, flag);
    }

    @Override
    public CoinLoanQueryResponse queryLoan(CoinLoanQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanQuery start.", false);
        // LoanDebitQueryTask reaches the server through this method and turns a null return into a
        // response with returnCode -99.
        String serverUrl = getServerAddress("coin.loan.debit.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.debit.query", mContext, serverUrl);
        CoinLoanQueryResponse response = httpRestClientRequest.doRestClientRequest(CoinLoanQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanQuery end.", false);
        return response;
    }

    @Override
    public CoinLoanUsageUploadResponse uploadUsage(CoinLoanUsageUploadRequest request) {
        // The log text says "imgUpload" although the command is coin.loan.usage.upload, so search
        // the logs for "imgUpload" to trace this method.
        LogPayChange.logWarn(TAG, logPrefix + "imgUpload start.", false);
        String serverUrl =
                getServerAddress("coin.loan.usage.upload", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.usage.upload", mContext, serverUrl);
        CoinLoanUsageUploadResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanUsageUploadResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "imgUpload end.", false);
        return response;
    }

    @Override
    public CoinLoanConfirmResponse confirmLoan(CoinLoanConfirmRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanConfirm start.", false);
        String serverUrl = getServerAddress("coin.loan.confirm", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.confirm", mContext, serverUrl);
        CoinLoanConfirmResponse response = httpRestClientRequest.doRestClientRequest(CoinLoanConfirmResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanConfirm end.", false);
        return response;
    }

    @Override
    public String getModule() {
        // Overrides only to delegate; the module value comes entirely from CommonCardServer.
        return super.getModule();
    }

    @Override
    public CoinLoanApplyResponse applyLoan(CoinLoanApplyRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanApply start.", false);
        String serverUrl = getServerAddress("coin.loan.apply", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.apply", mContext, serverUrl);
        // Logs the request payload size in kilobytes
        LogPayChange.logWarn(TAG, "sign apply data too large:" + RestClientUtil
                .buildRestClientRequest(request, "coin.loan.apply", mContext)
                .getData().length() / 1024 + "kb", false);
        // The size log above builds a separate request through RestClientUtil and runs on every
        // call, whatever the size, and without logPrefix; because / binds before +, the division
        // is done first in integers and truncates, e.g. a data length of 3000 logs "2kb".
        CoinLoanApplyResponse response = httpRestClientRequest.doRestClientRequest(CoinLoanApplyResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanApply end.", false);
        return response;
    }

    @Override
    public CoinLoanProductResponse queryProduct(CoinCommonRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanProductQuery start.", false);
        // LoanProdQueryTask calls this with a CoinCommonRequest that carries only the bank id.
        String serverUrl = getServerAddress("coin.loan.product.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.product.query", mContext, serverUrl);
        CoinLoanProductResponse response = httpRestClientRequest.doRestClientRequest(CoinLoanProductResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanProductQuery end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears the derived logPrefix as well, since only setProcessPrefix would rebuild it.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String flag) {
        this.processPrefix = processPrefix;
        // The flag is ignored; processPrefix "P1" gives the log prefix "P1CoinLoanServiceImpl:".
        logPrefix = this.processPrefix + TAG + ":";
    }
}
