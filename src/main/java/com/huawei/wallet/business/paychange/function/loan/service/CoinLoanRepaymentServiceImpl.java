/*
 * Sends the loan repayment calls (amount query, result query, trial calculation, next-period plan
 * query, full plan query and repayment application) to the server as REST requests and returns the
 * parsed response. Every method takes the same path: log a start line with the instance's log
 * prefix, resolve the server URL for its command name under the "PayChange" module through the
 * inherited getServerAddress, wrap request, command name, inherited mContext and URL in an
 * HttpRestClientRequest, parse the reply into the matching response class, and log an end line.
 * The only state is the pair of prefix strings, which setProcessPrefix fills and
 * resetProcessPrefix clears, and which every method reads when logging.
 */
package com.huawei.wallet.business.paychange.function.loan.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAmountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayPlanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayTrialRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinRepayQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAmountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayTrialResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * 数字贷款还款
 * <p>
 * Loan debit repayment related interface
 */
public class CoinLoanRepaymentServiceImpl extends CommonCardServer implements CoinLoanRepaymentService {
    /**
     * Serves both as the log tag and as the tail of logPrefix built in setProcessPrefix.
     */
    public static final String TAG = "CoinLoanRepaymentServiceImpl";

    /**
     * Trace prefix last given to setProcessPrefix, kept per instance; it is empty until set and
     * again after resetProcessPrefix.
     */
    public String processPrefix = "";

    /**
     * Text placed before every start and end message; while empty, a call logs only the bare text,
     * e.g. "coinLoanAmountQuery start.".
     */
    public String logPrefix = "";

    /**
     * Only the context is taken; mContext, which every request below passes on, is not declared
     * here but inherited from CommonCardServer.
     */
    public CoinLoanRepaymentServiceImpl(Context context) {
        super(context);
    }

    @Override
    public CoinLoanAmountQueryResponse queryLoanAmount(CoinLoanAmountQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanAmountQuery start.", false);
        // The same command name both looks up the URL and labels the request, so the two strings
        // must change together if an endpoint is renamed.
        String serverUrl = getServerAddress("coin.loan.repayment.amount.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.amount.query", mContext, serverUrl);
        // The reply is parsed into the given class and returned as is; nothing here checks it for
        // null, so callers must.
        CoinLoanAmountQueryResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanAmountQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanAmountQuery end.", false);
        return response;
    }

    @Override
    public CoinRepayQueryResponse queryRepay(CoinRepayQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinRepayQuery start.", false);
        // Only the command name and response type differ from queryLoanAmount; the log, lookup,
        // send and log sequence is identical.
        String serverUrl =
                getServerAddress("coin.loan.repayment.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.query", mContext, serverUrl);
        CoinRepayQueryResponse response =
                httpRestClientRequest.doRestClientRequest(CoinRepayQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinRepayQuery end.", false);
        return response;
    }

    @Override
    public CoinLoanRepayTrialResponse trialRepay(CoinLoanRepayTrialRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayTrial start.", false);
        // Trial calculation uses its own command, so a trial and a real application go to
        // separately resolved URLs.
        String serverUrl = getServerAddress("coin.loan.repayment.trial", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.trial", mContext, serverUrl);
        CoinLoanRepayTrialResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanRepayTrialResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayTrial end.", false);
        return response;
    }

    @Override
    public CoinLoanRepayNextplanQueryResponse queryRepayNextPlan(CoinLoanRepayNextplanQueryRequest request) {
        // LoanRepayNextplanQueryTask in CoinLoanServiceModel calls this on a fresh instance and
        // turns a null result into a response with returnCode -99.
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayNextplanQuery start.", false);
        String serverUrl =
                getServerAddress("coin.loan.repayment.nextplan.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.nextplan.query", mContext, serverUrl);
        CoinLoanRepayNextplanQueryResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanRepayNextplanQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayNextplanQuery end.", false);
        return response;
    }

    @Override
    public CoinLoanRepayPlanQueryResponse queryRepayPlan(CoinLoanRepayPlanQueryRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayPlanQuery start.", false);
        // Asks for the whole plan under its own command, while queryRepayNextPlan uses
        // "coin.loan.repayment.nextplan.query".
        String serverUrl = getServerAddress("coin.loan.repayment.plan.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.plan.query", mContext, serverUrl);
        CoinLoanRepayPlanQueryResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanRepayPlanQueryResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayPlanQuery end.", false);
        return response;
    }

    @Override
    public CoinLoanRepayApplyResponse applyRepay(CoinLoanRepayApplyRequest request) {
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayApply start.", false);
        // No local validation happens before sending; whatever the server returns for the apply
        // command is handed back unchanged.
        String serverUrl = getServerAddress("coin.loan.repayment.apply", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request,
                "coin.loan.repayment.apply", mContext, serverUrl);
        CoinLoanRepayApplyResponse response =
                httpRestClientRequest.doRestClientRequest(CoinLoanRepayApplyResponse.class);
        LogPayChange.logWarn(TAG, logPrefix + "coinLoanRepayApply end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Both strings must be cleared together, because logPrefix is derived from processPrefix
        // only inside setProcessPrefix and would otherwise keep the old prefix.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String flag) {
        // The flag argument is ignored; with processPrefix "P1" the log prefix becomes
        // "P1CoinLoanRepaymentServiceImpl:", and a null processPrefix gives
        // "nullCoinLoanRepaymentServiceImpl:" through string concatenation.
        this.processPrefix = processPrefix;
        logPrefix = this.processPrefix + TAG + ":";
    }
}
