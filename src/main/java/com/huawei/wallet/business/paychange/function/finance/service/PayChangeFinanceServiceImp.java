/*
 * Sends each pay-change finance request to a remote endpoint and returns the parsed reply, through
 * one lazily created shared instance. Every operation runs the same steps: it logs a start line,
 * resolves a server address for its command name with getServerAddress, builds an
 * HttpRestClientRequest from the request, that command name, the context and the address, parses
 * the reply into the operation's response class, and logs an end line. Each log line begins with
 * logPrefix, which setProcessPrefix fills and resetProcessPrefix clears, so callers set the prefix
 * before a run of calls and reset it afterwards.
 */
package com.huawei.wallet.business.paychange.function.finance.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.CloseFinanceResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceBillQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceDescQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceFundDateResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceSwitchResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceUnsubsInfoResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceUnsubsResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.OpenFinanceResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryAllFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.SubscribeResponse;
import com.huawei.wallet.business.paychange.function.finance.request.CloseFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FianceBillQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceDescQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceSwitchRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsInfoRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsRequest;
import com.huawei.wallet.business.paychange.function.finance.request.OpenFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryRiskQuestionRequest;
import com.huawei.wallet.business.paychange.function.finance.request.SubscribeRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public final class PayChangeFinanceServiceImp extends CommonCardServer implements PayChangeFinanceService {
    /**
     * Serves as the monitor for the double-checked creation in getInstance. Its zero length does
     * not matter, because synchronized uses only the object's identity.
     */
    public static final byte[] lock = new byte[0];

    public static final String TAG = "PayChangeFinanceServiceImp";

    /**
     * Volatile, so that a thread that sees a non-null value in getInstance's unlocked check also
     * sees a fully constructed object, as double-checked locking requires under the Java memory
     * model.
     */
    public static volatile PayChangeFinanceServiceImp instance = null;

    /**
     * Holds the raw prefix from the last setProcessPrefix call and is cleared together with
     * logPrefix. The log lines themselves read only logPrefix.
     */
    public String processPrefix = "";

    /**
     * Prepended to every start and end log line. On the shared instance it holds whatever value
     * was set last, and that value applies to every caller's logs until it is changed or reset; it
     * is empty until the first setProcessPrefix call.
     */
    public String logPrefix = "";

    /**
     * Public, so instances separate from the shared one can be built; each starts with empty
     * prefixes. The methods later pass the inherited mContext to every HTTP request.
     */
    public PayChangeFinanceServiceImp(Context context) {
        super(context);
    }

    /**
     * Returns the process-wide instance and creates it on first use. Only the context from the
     * first call is kept, converted to its application context so the singleton does not hold a
     * shorter-lived context such as an activity; later calls ignore their argument. A null context
     * on the first call throws NullPointerException from getApplicationContext.
     */
    public static PayChangeFinanceServiceImp getInstance(Context context) {
        // Once the instance exists, this unlocked check keeps every later call free of
        // synchronization.
        if (instance == null)
            synchronized (lock) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and taking the lock; without this second check
                // two instances could be built.
                if (instance == null)
                    instance = new PayChangeFinanceServiceImp(context.getApplicationContext());
            }
        return instance;
    }

    @Override
    public FinanceSwitchResponse switchFinance(FinanceSwitchRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "switchFinance start.", false);
        // The same command string selects the server address here and is sent as the command on
        // the next line, so both copies must be changed together or the request goes to one
        // command's address under another's name.
        String serverAddr = getServerAddress("coin.finance.mfund.account.switch", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.switch", this.mContext, serverAddr);
        // Whatever doRestClientRequest returns is handed to the caller unchanged; this method adds
        // no check of its own.
        FinanceSwitchResponse response = httpRestClientRequest.doRestClientRequest(FinanceSwitchResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "switchFinance end.", false);
        return response;
    }

    @Override
    public FinanceBillQueryResponse queryFinanceBill(FianceBillQueryRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFianceBill start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.trade.bill.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.trade.bill.query", this.mContext, serverAddr);
        FinanceBillQueryResponse response = httpRestClientRequest.doRestClientRequest(FinanceBillQueryResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFianceBill end.", false);
        return response;
    }

    @Override
    public FinanceDescQueryResponse queryFinanceDesc(FinanceDescQueryRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFinanceDesc start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.desc.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.desc.query", this.mContext, serverAddr);
        FinanceDescQueryResponse response = httpRestClientRequest.doRestClientRequest(FinanceDescQueryResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFinanceDesc end.", false);
        return response;
    }

    @Override
    public CloseFinanceResponse closeFinance(CloseFinanceRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "closeFinance start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.account.close", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.close", this.mContext, serverAddr);
        CloseFinanceResponse response = httpRestClientRequest.doRestClientRequest(CloseFinanceResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "closeFinance end.", false);
        return response;
    }

    @Override
    public QueryFinanceListResponse queryFinanceList(QueryFinanceListRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFinanceList start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.query", this.mContext, serverAddr);
        QueryFinanceListResponse response = httpRestClientRequest.doRestClientRequest(QueryFinanceListResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFinanceList end.", false);
        return response;
    }

    @Override
    public QueryFinanceAccountResponse queryFinanceAccount(QueryFinanceAccountRequest request) {
        // Its log lines read "query fund account" rather than the method name, so log searches
        // must use that text.
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "query fund account start", false);
        String serverAddr = getServerAddress("coin.finance.mfund.account.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.query", this.mContext, serverAddr);
        QueryFinanceAccountResponse response = httpRestClientRequest.doRestClientRequest(QueryFinanceAccountResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "query fund account end.", false);
        // Runs after the end log line, so the start and end lines bracket only the address lookup
        // and the HTTP call, not the report.
        PayChangeBiReportUtil.reportCommanderBi(response, "Wallet_paychange_009", "Wallet_paychange_009001", request.getBankId());
        return response;
    }

    @Override
    public FinanceUnsubsResponse unsubscribeFinance(FinanceUnsubsRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "unsubs start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.trade.unsubscribe", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.trade.unsubscribe", this.mContext, serverAddr);
        FinanceUnsubsResponse response = httpRestClientRequest.doRestClientRequest(FinanceUnsubsResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "unsubs end.", false);
        return response;
    }

    @Override
    public FinanceFundDateResponse queryFundDate(FinanceFundDateRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFundDate start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.date.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.date.query", this.mContext, serverAddr);
        FinanceFundDateResponse response = httpRestClientRequest.doRestClientRequest(FinanceFundDateResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFundDate end.", false);
        return response;
    }

    @Override
    public QueryRiskQuestionResponse queryRiskQuestion(QueryRiskQuestionRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "query risk start", false);
        String serverAddr = getServerAddress("coin.finance.mfund.riskq.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.riskq.query", this.mContext, serverAddr);
        QueryRiskQuestionResponse response = httpRestClientRequest.doRestClientRequest(QueryRiskQuestionResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "query risk end.", false);
        return response;
    }

    @Override
    public OpenFinanceResponse openFinance(OpenFinanceRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "open finance start", false);
        String serverAddr = getServerAddress("coin.finance.mfund.account.open", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.open", this.mContext, serverAddr);
        OpenFinanceResponse response = httpRestClientRequest.doRestClientRequest(OpenFinanceResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "open finance end.", false);
        return response;
    }

    @Override
    public QueryAllFinanceAccountResponse queryAllFinanceAccounts(PayChangeRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryAllFundProduct start", false);
        String serverAddr = getServerAddress("coin.finance.mfund.account.product.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.product.query", this.mContext, serverAddr);
        QueryAllFinanceAccountResponse response = httpRestClientRequest.doRestClientRequest(QueryAllFinanceAccountResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryAllFundProduct end.", false);
        return response;
    }

    @Override
    public FinanceUnsubsInfoResponse queryUnsubsInfo(FinanceUnsubsInfoRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryUnsubsInfo start.", false);
        String serverAddr = getServerAddress("coin.finance.mfund.account.unsubscribe.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.account.unsubscribe.query", this.mContext, serverAddr);
        FinanceUnsubsInfoResponse response = httpRestClientRequest.doRestClientRequest(FinanceUnsubsInfoResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "queryFundDate end.", false);
        return response;
    }

    @Override
    public SubscribeResponse subscribeFinance(SubscribeRequest request) {
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "subscribeFinance start", false);
        String serverAddr = getServerAddress("coin.finance.mfund.trade.subscribe", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.finance.mfund.trade.subscribe", this.mContext, serverAddr);
        SubscribeResponse response = httpRestClientRequest.doRestClientRequest(SubscribeResponse.class);
        LogPayChange.logWarn("PayChangeFinanceServiceImp", this.logPrefix + "subscribeFinance end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String mailHead, String seID) {
        this.processPrefix = mailHead;
        this.logPrefix = this.processPrefix + "PayChangeFinanceServiceImp|";
    }
}
