/*
 * Connects the wallet's bank card features to the card server. Each public method looks up a
 * service address, most often with getServerAddress under the "BankCard" group. It then passes the
 * request to a new HTTP task or to an HttpRestClientRequest and returns the parsed response. The
 * two prefix fields are the only state this class itself keeps between calls: setProcessPrefix
 * fills them, so tasks and log lines carry the caller's process tag until resetProcessPrefix
 * clears them. Card enrollment and card identification add a one-shot retry on the timeout code,
 * and the methods near the end are aliases or run through the shared runTask helper.
 */
package com.huawei.wallet.bankcard.server;

import com.huawei.wallet.nfc.bankcard.transactionhistory.task.QueryTransactionListTask;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryTransactionRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryTransactionInfoResponse;
import com.huawei.wallet.nfc.bankcard.loan.task.GetInsideAuthUrlTask;
import com.huawei.wallet.nfc.bankcard.loan.reponse.GetInsideAuthUrlResponse;
import com.huawei.wallet.nfc.bankcard.loan.ui.request.GetInsideAuthUrlRequest;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.VISAConfirmTokenTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAEnrollCardTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAGetActivationCodeTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAGetSetUpMethodTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAIdentifyCardTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAPersonalizedTask;
import com.huawei.wallet.nfc.bankcard.visa.VISARePersonalizedTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAValidateJweTask;
import com.huawei.wallet.nfc.bankcard.visa.VISAValidateTask;
import com.huawei.wallet.nfc.bankcard.visa.request.EnrollVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.IdentifyVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAActivationCodeRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAConfirmTokenRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAGetSetUpMethodRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAPersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISARePersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateJweRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAActivationCodeResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAEnrollCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAGetSetUpMethodResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAIdentifyCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAPersonalizedResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISARePersonalizedResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAValidateJweResponse;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.common.task.CommonDeleteCardTask;
import com.huawei.nfc.carrera.logic.decryption.task.DecryptTask;
import com.huawei.nfc.carrera.server.card.impl.CardStatusQueryTask;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.impl.QueryAidOnCUPCardTask;
import com.huawei.nfc.carrera.server.card.impl.QueryUnRecordTask;
import com.huawei.nfc.carrera.server.card.impl.QueryUnionPayPushTask;
import com.huawei.nfc.carrera.server.card.impl.TaCardPostTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.request.QueryUnPayOrderRequest;
import com.huawei.nfc.carrera.ui.carddetail.response.QueryUnPayOrderResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.request.DecryptionRequest;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.request.NullifyPayDeleteAllDevicesCardRequest;
import com.huawei.nfc.request.QueryAidRequest;
import com.huawei.nfc.request.SetCardTokenStatusRequest;
import com.huawei.nfc.request.TACardInfoPostRequest;
import com.huawei.nfc.request.TransDeleteRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.DecryptionResponse;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.response.QueryAidResponse;
import com.huawei.nfc.response.SetCardTokenStatusResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.bankcard.server.request.BankStopServiceRequest;
import com.huawei.wallet.bankcard.server.response.BankStopServiceResponse;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.CheckBankcardBlockRequest;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceCheckCardConnTask;
import com.huawei.wallet.bankcard.server.request.AuthFaceRequest;
import com.huawei.wallet.bankcard.server.request.GetOfferCodeRequest;
import com.huawei.wallet.bankcard.server.request.WipeAllBankCardRequest;
import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;
import com.huawei.wallet.bankcard.server.response.CardSwipeResponse;
import com.huawei.wallet.bankcard.server.response.GetOfferCodeResponse;
import com.huawei.wallet.bankcard.server.task.BankCardConnTask;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerInfoRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerPromotionRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerInfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerPromotionResponse;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.DeleteBankCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.request.QueryCreditCardBankInfoRequest;
import com.huawei.wallet.creditcard.response.QueryCreditCardBankInfoResponse;
import com.huawei.wallet.creditcard.task.httptask.CreditCardBankInfoQueryTask;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.hwpaymall.response.HwMallListResponse;
import com.huawei.wallet.nfc.bankcard.hwpaymall.task.HwMallListTask;
import com.huawei.wallet.nfc.bankcard.onlinepay.impl.CreateOnlinePayOrderTask;
import com.huawei.wallet.nfc.bankcard.onlinepay.impl.QueryOnlinePayOrderTask;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.CreateOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.QueryOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.CreateOnlinePayOrderResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.QueryOnlinePayOrderInfoResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.request.QrcodeOpenRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.request.QueryQuickPayCardInfoRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.response.QueryQuickPayCardInfoResponse;
import com.huawei.wallet.nfc.bankcard.quickpass.task.httptask.QuickPayCardInfoQueryTask;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeGetSafetyLockSetupResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.request.QrcodeGetSafetyLockSetupRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetUserAuthInfoRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetQrcodeDomainsResponse;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetUserAuthInfoResponse;
import com.huawei.wallet.nfc.bankcard.sfimplode.task.GetQrcodeDomainsTask;
import com.huawei.wallet.nfc.bankcard.sfimplode.task.GetUserAuthInfoTask;
import com.huawei.wallet.nfc.bankcard.shield.request.ShieldAppListRequest;
import com.huawei.wallet.nfc.bankcard.shield.response.ShieldAppListResponse;
import com.huawei.wallet.nfc.bankcard.shield.task.ShieldAppListTask;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryUnCardRecordRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryUnCardRecordResponse;
import com.huawei.wallet.nfc.bankcard.visa.request.CommonRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Relies on the inherited getServerAddress, getAddressRestful, the four-argument sendRequest and
 * mContext. One instance can serve many calls in a row, and whatever prefix was last set stays in
 * force across them.
 */
public class BankCardServer extends CommonCardServer implements BankCardServerApi {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "BankCardServer";
    /**
     * Prepended to every log message here. It is empty until setProcessPrefix runs; after that it
     * is the process prefix followed by "BankCardServer|".
     */
    public String logPrefix = "";
    /**
     * Tag given to each HTTP task through setProcessPrefix(processPrefix, null), so the task's own
     * output belongs to the same flow as these log lines. It is empty by default.
     */
    public String processPrefix = "";

    /**
     * The context goes to CommonCardServer; every task below reads it back through the inherited
     * mContext field.
     */
    public BankCardServer(Context context) {
        super(context);
    }

    /**
     * Enrolls a card through the "nfc.token.enroll" service. The shared applyBankCardByService
     * does the sending and the timeout retry.
     */
    @Override
    public ApplyBankCardResponse applyBankCard(ApplyBankCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Apply Qr NFC request begin.", false);
        return applyBankCardByService("nfc.token.enroll", request);
    }

    /**
     * Same flow as applyBankCard but aimed at "nfc.cardRoll"; only the service name and the log
     * text differ.
     */
    @Override
    public ApplyBankCardResponse applyBankCardAlt(ApplyBankCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Apply bank card request begin.", false);
        return applyBankCardByService("nfc.cardRoll", request);
    }

    /**
     * Sends an enrollment request to the named service and retries at most once. Trace: a request
     * with retry true gets standard code "16", so its transaction id is replaced, retry becomes
     * false, and the method calls itself. That nested call cannot retry again, and its response,
     * whatever its code, is returned with the enhance flag set. A request that starts with retry
     * false is sent exactly once.
     */
    public final ApplyBankCardResponse applyBankCardByService(String serviceName, ApplyBankCardRequest request) {
        // Root info is rebuilt on every entry, so the retried call sends a newly built value
        // rather than reusing the first attempt's.
        request.setRootInfo(RootInfo.buildRootInfo());
        // The address is resolved per call from serviceName, which is how the two public entry
        // points reach different endpoints through one code path.
        String strUrl = getServerAddress(serviceName, "BankCard");
        BankCardConnTask<ApplyBankCardResponse, ApplyBankCardRequest> task = new BankCardConnTask(new ApplyBankCardResponse(), strUrl);
        // The prefix has to be set before processTask so any logging the task does during the call
        // carries this flow's tag.
        task.setProcessPrefix(this.processPrefix, null);
        ApplyBankCardResponse response = task.processTask(request);
        // On a server timeout, retry once with a fresh transaction id
        if (request.isRetry() && "16".equals(response.getStandardCode())) {
            // Reached only when both conditions hold; a "16" on a request whose retry flag is
            // already off falls through to the normal end.
            LogC.infoWithFlag(TAG, this.logPrefix + "Apply bank card request timeout.", false);
            request.setSrcTransactionID(Generator.generateTimestampId());
            // Clearing the flag is what limits the recursion to one extra call; without it, each
            // further timeout would start another nested retry.
            request.setRetry(false);
            // The retry targets the same serviceName the first attempt used.
            response = applyBankCardByService(serviceName, request);
            // Only a retried response is marked. A first-try success or a failure with any code
            // other than "16" comes back with this flag untouched.
            response.setEnhanceFlag(true);
        } else {
            LogC.infoWithFlag(TAG, this.logPrefix + "Apply bank card request end.", false);
        }
        return response;
    }

    /**
     * Stores the caller's tag and derives logPrefix from it. For a tag "P1|", log lines read
     * "P1|BankCardServer|..." and tasks receive "P1|". The values stay in force for every later
     * call on this instance until reset or replaced.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String cardNo) {
        this.processPrefix = processPrefix;
        this.logPrefix = this.processPrefix + "BankCardServer|";
    }

    /**
     * Empties both prefixes so later logs and tasks carry no tag. Using "" rather than null keeps
     * the log concatenations from printing a literal "null".
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * Calls the "nfc.encrypt.info" service through a DecryptTask. The task, not this method, turns
     * the reply into a DecryptionResponse.
     */
    @Override
    public DecryptionResponse decrypt(DecryptionRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Decrypt request begin", false);
        String strUrl = getServerAddress("nfc.encrypt.info", "BankCard");
        DecryptTask task = new DecryptTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        DecryptionResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Decrypt request end", false);
        return response;
    }

    /**
     * Posts TA card info to "post.card.info" with the same set-prefix-then-process order as the
     * other task-based calls.
     */
    @Override
    public CardServerBaseResponse postTaCardInfo(TACardInfoPostRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Get post.card.info Url begin", false);
        String strUrl = getServerAddress("post.card.info", "BankCard");
        TaCardPostTask task = new TaCardPostTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        CardServerBaseResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Get post.card.info Url end", false);
        return response;
    }

    /**
     * QueryUnRecordTask also takes the service name as a third argument. That lets one task class
     * serve "query.unCardInfo" here and "user.set.un.trans.flag" in the next method.
     * queryTransactionRecord below is an alias for this call.
     */
    @Override
    public QueryUnCardRecordResponse queryUnCardRecord(QueryUnCardRecordRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query TransactionRecord request begin.", false);
        String url = getServerAddress("query.unCardInfo", "BankCard");
        QueryUnRecordTask queryUnRecordTask = new QueryUnRecordTask(this.mContext, url, "query.unCardInfo");
        queryUnRecordTask.setProcessPrefix(this.processPrefix, null);
        QueryUnCardRecordResponse response = queryUnRecordTask.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query TransactionRecord request end.", false);
        return response;
    }

    /**
     * Sends to "user.set.un.trans.flag" rather than to a list query; setUnCardTransSwitch further
     * down is the alias that reaches it.
     */
    @Override
    public QueryUnCardRecordResponse queryUnCardRecordList(QueryUnCardRecordRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "setUnTransFlag request begin.", false);
        String url = getServerAddress("user.set.un.trans.flag", "BankCard");
        QueryUnRecordTask queryUnRecordTask = new QueryUnRecordTask(this.mContext, url, "user.set.un.trans.flag");
        queryUnRecordTask.setProcessPrefix(this.processPrefix, null);
        QueryUnCardRecordResponse response = queryUnRecordTask.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "setUnTransFlag request end.", false);
        return response;
    }

    /**
     * Deletes the card on all devices via "user.delete.card". CommonDeleteCardTask is generic over
     * the request type, so the same task class also serves nullifyCupCard with a different URL.
     * The end log includes the server's return code.
     */
    @Override
    public NullifyCardResponse nullifyAllDevicesCard(NullifyPayDeleteAllDevicesCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "nullifyDeleteAllDevicesCard request begin", false);
        String url = getServerAddress("user.delete.card", "BankCard");
        CommonDeleteCardTask<NullifyPayDeleteAllDevicesCardRequest> commonDeleteCardTask = new CommonDeleteCardTask(url);
        commonDeleteCardTask.setProcessPrefix(this.processPrefix, null);
        NullifyCardResponse nullifyCardResponse = commonDeleteCardTask.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "nullifyDeleteAllDevicesCard request end,request server response code is " + nullifyCardResponse.returnCode, false);
        return nullifyCardResponse;
    }

    /**
     * Skips the task classes and uses HttpRestClientRequest directly. The service name and its
     * resolved URL go in together, and doRestClientRequest parses the reply into the class passed.
     * No process prefix reaches this path.
     */
    @Override
    public SetCardTokenStatusResponse setCardTokenStatus(SetCardTokenStatusRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "setCardTokenStatus begin.", false);
        String strUrl = getServerAddress("nfc.set.tokenStatus", "BankCard");
        SetCardTokenStatusResponse setCardTokenStatusResponse = new HttpRestClientRequest(request, "nfc.set.tokenStatus", this.mContext, strUrl).doRestClientRequest(SetCardTokenStatusResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "setCardTokenStatus end.", false);
        return setCardTokenStatusResponse;
    }

    /**
     * Deletes transaction log entries at the restful path "app/v2/delete/trans/log".
     * getAddressRestful builds the URL from that path and the "BankCard" group, with null as its
     * third argument.
     */
    @Override
    public CardServerBaseResponse deleteTransaction(TransDeleteRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "transDelete request begin.", false);
        String strUrl = getAddressRestful("app/v2/delete/trans/log", "BankCard", null);
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, "app/v2/delete/trans/log", this.mContext, strUrl);
        // The URL already comes from getAddressRestful for this same path, and this flag tells the
        // client not to apply its restful URL conversion. checkBankcardBlock uses the same two
        // steps.
        httpRequest.setConvertRestfulUrl(false);
        CardServerBaseResponse serResponse = httpRequest.doRestClientRequest(CardServerBaseResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "transDelete request end.", false);
        return serResponse;
    }

    /**
     * Nullifies a CUP card through "nfc.delete.card" and then, depending on the server's answer,
     * clears local payment code data.
     */
    @Override
    public NullifyCardResponse nullifyCupCard(NullifyCUPCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Nullify CUP Card request begin,request server to Nullify CUP Card", false);
        // This check runs on the request before the delete is sent. It uses the application
        // context from BaseCommonContext rather than this server's mContext.
        BankCardCommonUtil.checkNullifyRepairCard(BaseCommonContext.getContext(), request);
        String url = getServerAddress("nfc.delete.card", "BankCard");
        CommonDeleteCardTask<NullifyCUPCardRequest> commonDeleteCardTask = new CommonDeleteCardTask(url);
        commonDeleteCardTask.setProcessPrefix(this.processPrefix, null);
        NullifyCardResponse nullifyCardResponse = commonDeleteCardTask.processTask(request);
        // Return code 0 is the only value that clears the offline pay code seed. Any other code
        // leaves it in place, and the response is returned unchanged either way.
        if (nullifyCardResponse.returnCode == 0) {
            BankCardCommonUtil.clearOffPayCodeSeed(request);
        }
        LogC.infoWithFlag(TAG, this.logPrefix + "Nullify CUP Card request end,request server response code is " + nullifyCardResponse.returnCode, false);
        return nullifyCardResponse;
    }

    /**
     * Fetches a CUP card's AID from "nfc.get.cardaid" through its own task class.
     */
    @Override
    public QueryAidResponse queryAid(QueryAidRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Aid On CUP request begin.", false);
        String strUrl = getServerAddress("nfc.get.cardaid", "BankCard");
        QueryAidOnCUPCardTask task = new QueryAidOnCUPCardTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        QueryAidResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Aid On CUP request end.", false);
        return response;
    }

    /**
     * Identifies a card through "nfc.checkCard" and retries once on standard code "16", like
     * applyBankCardByService. Here the retried response gets the QR flag instead of the enhance
     * flag.
     */
    @Override
    public IdentifyBankCardResponse identifyBankCard(IdentifyBankCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Identify bank card request begin.", false);
        String strUrl = getServerAddress("nfc.checkCard", "BankCard");
        // When ConvergenceManager returns "4", the convergence subclass of the check-card task is
        // used; any other value uses the plain BankCardConnTask. Both are built with a new
        // IdentifyBankCardResponse and the same URL.
        BankCardConnTask<IdentifyBankCardResponse, IdentifyBankCardRequest> task = TextUtils.equals("4", ConvergenceManager.getInstance().getSourceOpenCardOrDefault()) ? new ConvergenceCheckCardConnTask(new IdentifyBankCardResponse(), strUrl) : new BankCardConnTask(new IdentifyBankCardResponse(), strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        IdentifyBankCardResponse response = task.processTask(request);
        // The negated form of the retry test in applyBankCardByService: the call ends here when
        // retry is off or the code is anything but "16".
        if (!request.isRetry() || !"16".equals(response.getStandardCode())) {
            LogC.infoWithFlag(TAG, this.logPrefix + "Identify bank card request end.", false);
        } else {
            // On a server timeout, retry once with a fresh transaction id
            LogC.infoWithFlag(TAG, this.logPrefix + "Identify bank card request timeout.", false);
            request.setSrcTransactionID(Generator.generateTimestampId());
            // Turning retry off before the recursive call stops it after one extra attempt. If
            // that attempt also gets "16", its response is returned as it is, apart from the QR
            // flag.
            request.setRetry(false);
            response = identifyBankCard(request);
            // Set on whatever the retried call returned, success or failure.
            response.setQrFlag(true);
        }
        return response;
    }

    /**
     * Reads credit card bank information from "get.creditCards" through
     * CreditCardBankInfoQueryTask.
     */
    @Override
    public QueryCreditCardBankInfoResponse queryCreditCardBankInfo(QueryCreditCardBankInfoRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query credit card bank info request begin.", false);
        String strUrl = getServerAddress("get.creditCards", "BankCard");
        CreditCardBankInfoQueryTask task = new CreditCardBankInfoQueryTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        QueryCreditCardBankInfoResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query credit card bank info request end.", false);
        return response;
    }

    /**
     * Unlike the other lookups, the address comes from the "VirtualCard" group. The task is built
     * and run in one expression with no process prefix, and the log lines use debug level.
     */
    @Override
    public CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request) {
        LogC.debugWithFlag(TAG, this.logPrefix + "queryCardsStatus begin.", false);
        CardStatusQueryResponse response = new CardStatusQueryTask(this.mContext, getServerAddress("nfc.get.list.card", "VirtualCard")).processTask(request);
        LogC.debugWithFlag(TAG, this.logPrefix + "queryCardsStatus end.", false);
        return response;
    }

    /**
     * Reads the merchant list from "onlinePay.queryMerchants" through HwMallListTask.
     */
    @Override
    public HwMallListResponse queryHwMallList(CommonRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query queryHwMallList begin", false);
        String strUrl = getServerAddress("onlinePay.queryMerchants", "BankCard");
        HwMallListTask task = new HwMallListTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        HwMallListResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query queryHwMallList end", false);
        return response;
    }

    /**
     * Creates a pay order at "onlinePay.getPayOrder". queryOnlinePayOrderInfo below queries orders
     * at "onlinePay.queryOrder" with a separate task class.
     */
    @Override
    public CreateOnlinePayOrderResponse createOnlinePayOrder(CreateOnlinePayOrderRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Create Online Pay Order begin", false);
        String strUrl = getServerAddress("onlinePay.getPayOrder", "BankCard");
        CreateOnlinePayOrderTask task = new CreateOnlinePayOrderTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        CreateOnlinePayOrderResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Create Online Pay Order end.", false);
        return response;
    }

    @Override
    public QueryOnlinePayOrderInfoResponse queryOnlinePayOrderInfo(QueryOnlinePayOrderRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Online Pay Order begin", false);
        String strUrl = getServerAddress("onlinePay.queryOrder", "BankCard");
        QueryOnlinePayOrderTask task = new QueryOnlinePayOrderTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        QueryOnlinePayOrderInfoResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Online Pay Order end.", false);
        return response;
    }

    /**
     * Sends a CommonRequest-free HttpRestClientRequest to "quick.bind.issuer.promotion"; as with
     * setCardTokenStatus, no process prefix is passed along.
     */
    @Override
    public QueryQuickBindIssuerPromotionResponse queryQuickBindIssuerPromotion(QueryQuickBindIssuerPromotionRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "queryQuickBindIssuerPromotion begin", false);
        String strUrl = getServerAddress("quick.bind.issuer.promotion", "BankCard");
        QueryQuickBindIssuerPromotionResponse quickBindIssuerPromotionResponse = new HttpRestClientRequest(request, "quick.bind.issuer.promotion", this.mContext, strUrl).doRestClientRequest(QueryQuickBindIssuerPromotionResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "queryQuickBindIssuerPromotion end", false);
        return quickBindIssuerPromotionResponse;
    }

    /**
     * Fetches the issuer list from "nfc.get.issuers" through ShieldAppListTask.
     */
    @Override
    public ShieldAppListResponse queryShieldAppList(ShieldAppListRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Shield app list request begin.", false);
        String strUrl = getServerAddress("nfc.get.issuers", "BankCard");
        ShieldAppListTask task = new ShieldAppListTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        ShieldAppListResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Shield app list request end.", false);
        return response;
    }

    /**
     * Requests an offer code from "unionpay.get.offerCode" by the direct HttpRestClientRequest
     * route.
     */
    @Override
    public GetOfferCodeResponse getOfferCode(GetOfferCodeRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "getOfferCode start", false);
        String strUrl = getServerAddress("unionpay.get.offerCode", "BankCard");
        GetOfferCodeResponse getOfferCodeResponse = new HttpRestClientRequest(request, "unionpay.get.offerCode", this.mContext, strUrl).doRestClientRequest(GetOfferCodeResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "getOfferCode end.", false);
        return getOfferCodeResponse;
    }

    /**
     * Reads user auth info from "get.user.authinfo" through GetUserAuthInfoTask.
     */
    @Override
    public GetUserAuthInfoResponse getUserAuthInfo2(GetUserAuthInfoRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Get get.user.authinfo Url begin", false);
        String strUrl = getServerAddress("get.user.authinfo", "BankCard");
        GetUserAuthInfoTask task = new GetUserAuthInfoTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        GetUserAuthInfoResponse sdkResponse = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Get get.user.authinfo Url end", false);
        return sdkResponse;
    }

    /**
     * Queries quick-bind issuer info, sending along the user's recommendation preference.
     */
    @Override
    public QueryQuickBindIssuerInfoResponse queryQuickBindIssuerInfo(QueryQuickBindIssuerInfoRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "queryQuickBindIssuerInfo begin", false);
        // The personal recommendation switch is copied from user preferences into the request on
        // every call. When the key was never stored, false is sent.
        request.setPersonalSwitch(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("personalRecommendationSwitch", false));
        String strUrl = getServerAddress("quick.bind.issuer.info", "BankCard");
        QueryQuickBindIssuerInfoResponse queryQuickBindIssuerInfoResponse = new HttpRestClientRequest(request, "quick.bind.issuer.info", this.mContext, strUrl).doRestClientRequest(QueryQuickBindIssuerInfoResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "queryQuickBindIssuerInfo end", false);
        return queryQuickBindIssuerInfoResponse;
    }

    /**
     * Builds the restful URL inline for "app/v2/bankcard/block/check" and parses the reply into a
     * BlockExpResponse.
     */
    @Override
    public BlockExpResponse checkBankcardBlock(CheckBankcardBlockRequest reqInfo) {
        LogC.infoWithFlag(TAG, this.logPrefix + "checkBankcardBlock begin", false);
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(reqInfo, "app/v2/bankcard/block/check", this.mContext, getAddressRestful("app/v2/bankcard/block/check", "BankCard", null));
        httpRequest.setConvertRestfulUrl(false);
        BlockExpResponse response = httpRequest.doRestClientRequest(BlockExpResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "checkBankcardBlock end", false);
        return response;
    }

    /**
     * Takes the generic sendCardRequest route rather than a task or logging.
     */
    @Override
    public AuthFaceResponse authFace(AuthFaceRequest reqInfo) {
        // Marks the request as needing access-token auth before it is sent; the flag is set on the
        // caller's object, so it stays set afterwards.
        reqInfo.setNeedAccessTokenAuth(true);
        AuthFaceResponse sdkResponse = sendCardRequest("quick.bind.face.auth", reqInfo, AuthFaceResponse.class);
        if (sdkResponse != null) {
            return sdkResponse;
        }
        // A null result from sendCardRequest is replaced by a new response with return code 3, so
        // this method never returns null.
        sdkResponse = new AuthFaceResponse();
        sdkResponse.setReturnCode(3);
        return sdkResponse;
    }

    /**
     * Logs only the start of the call; there is no matching end line.
     */
    @Override
    public GetQrcodeDomainsResponse getQrcodeDomains(GetQrcodeDomainsRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Get get.qrcode.domains Url begin", false);
        String strUrl = getServerAddress("get.qrcode.domains", "BankCard");
        GetQrcodeDomainsTask task = new GetQrcodeDomainsTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        GetQrcodeDomainsResponse sdkResponse = task.processTask(request);
        return sdkResponse;
    }

    @Override
    public QrcodeGetSafetyLockSetupResponse getQrcodeSafetyLockSetup(QrcodeGetSafetyLockSetupRequest reqInfo) {
        // The login check comes first. When logged in, the result of sendCardRequest is returned
        // as it is, including a null.
        if (AccountManager.getInstance().isAccountLogin(this.mContext)) {
            return sendCardRequest("qrcode.get.safety.lock.setup", reqInfo, QrcodeGetSafetyLockSetupResponse.class);
        }
        // When no account is logged in, no request is sent and a new response with return code 4
        // is returned instead.
        LogC.infoWithFlag(TAG, this.logPrefix + "qrcode get safety lock setup hw account not login", false);
        QrcodeGetSafetyLockSetupResponse response = new QrcodeGetSafetyLockSetupResponse();
        response.setReturnCode(4);
        return response;
    }

    /**
     * The URL is BankCommonUtil.getBankCardUrl() rather than a per-service address, and the
     * service name "hce.qrcode.apply" goes into the HttpRestClientRequest itself. applyUmpsQrCode
     * is an alias for this method.
     */
    @Override
    public QrcodeOpenResponse openQrcode(QrcodeOpenRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "hce Qr code open request begin", false);
        HttpRestClientRequest httpWrapper = new HttpRestClientRequest(request, "hce.qrcode.apply", this.mContext, BankCommonUtil.getBankCardUrl());
        QrcodeOpenResponse sdkResponse = httpWrapper.doRestClientRequest(QrcodeOpenResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "hce  nonpay code open request end", false);
        return sdkResponse;
    }

    /**
     * Fixes the group to "BankCard" and forwards to the four-argument sendRequest. The
     * three-argument sendRequest below calls back into this method; the two overloads differ by
     * argument count, so they are separate methods and do not loop.
     */
    @Override
    public <T extends CardServerBaseResponse> T sendCardRequest(String serviceName, BaseLibCardServerBaseRequest request, Class<T> cls) {
        return sendRequest(serviceName, "BankCard", request, cls);
    }

    /**
     * Reads union pay push data from "get.UnionPayPush" through QueryUnionPayPushTask.
     */
    @Override
    public QueryUnionPayPushResponse queryUnionPayPush(QueryUnionPayPushRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Union Pay Push request begin.", false);
        String strUrl = getServerAddress("get.UnionPayPush", "BankCard");
        QueryUnionPayPushTask task = new QueryUnionPayPushTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        QueryUnionPayPushResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query Union Pay Push request end.", false);
        return response;
    }

    /**
     * Wipes all bank cards on the device through "wipe.device", then reports the outcome.
     */
    @Override
    public CardSwipeResponse wipeAllBankCard(WipeAllBankCardRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Wipe All  Card request begin.", false);
        String strUrl = getServerAddress("wipe.device", "BankCard");
        BankCardConnTask<CardSwipeResponse, WipeAllBankCardRequest> task = new BankCardConnTask(new CardSwipeResponse(), strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        CardSwipeResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Wipe All  Card request end.", false);
        // The report runs after the server reply, whatever its code, and pairs the request's brand
        // with the response.
        DeleteBankCardReportUtil.reportWipeDevice(request.getBrand(), response);
        LogC.infoWithFlag(TAG, this.logPrefix + "Wipe All  Card request end.", false);
        return response;
    }

    /**
     * Reads quick pay card info from "quickPass.get.company" through QuickPayCardInfoQueryTask.
     */
    @Override
    public QueryQuickPayCardInfoResponse queryQuickPayCardInfo(QueryQuickPayCardInfoRequest request) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Query quick pay card request begin.", false);
        String strUrl = getServerAddress("quickPass.get.company", "BankCard");
        QuickPayCardInfoQueryTask task = new QuickPayCardInfoQueryTask(this.mContext, strUrl);
        task.setProcessPrefix(this.processPrefix, null);
        QueryQuickPayCardInfoResponse response = task.processTask(request);
        LogC.infoWithFlag(TAG, this.logPrefix + "Query quick pay card request end.", false);
        return response;
    }

    // Other names callers use for the requests above.
    public <T extends CardServerBaseResponse> T sendRequest(String serviceName, BaseLibCardServerBaseRequest request, Class<T> cls) {
        // Forwards to sendCardRequest, and postRequest and cardCenterRequest below do the same.
        // All three end up in the four-argument sendRequest with the "BankCard" group.
        return sendCardRequest(serviceName, request, cls);
    }

    public <T extends CardServerBaseResponse> T postRequest(String serviceName, BaseLibCardServerBaseRequest request, Class<T> cls) {
        return sendCardRequest(serviceName, request, cls);
    }

    public <T extends CardServerBaseResponse> T cardCenterRequest(String serviceName, BaseLibCardServerBaseRequest request, Class<T> cls) {
        return sendCardRequest(serviceName, request, cls);
    }

    /**
     * Reaches "query.unCardInfo" through queryUnCardRecord.
     */
    public QueryUnCardRecordResponse queryTransactionRecord(QueryUnCardRecordRequest request) {
        return queryUnCardRecord(request);
    }

    /**
     * Reaches "user.set.un.trans.flag" through queryUnCardRecordList.
     */
    public QueryUnCardRecordResponse setUnCardTransSwitch(QueryUnCardRecordRequest request) {
        return queryUnCardRecordList(request);
    }

    /**
     * Delegates to getQrcodeDomains, so it inherits that method's start-only logging.
     */
    public GetQrcodeDomainsResponse queryQrcodeDomains(GetQrcodeDomainsRequest request) {
        return getQrcodeDomains(request);
    }

    /**
     * Delegates to openQrcode and the fixed bank card URL it uses.
     */
    public QrcodeOpenResponse applyUmpsQrCode(QrcodeOpenRequest request) {
        return openQrcode(request);
    }

    /**
     * Sends to "get.stopService" by the generic route, with no login check and no replacement for
     * a null result.
     */
    public BankStopServiceResponse queryBankStopService(BankStopServiceRequest request) {
        return sendCardRequest("get.stopService", request, BankStopServiceResponse.class);
    }

    // VISA and other calls that go through an HttpConnTask of their own, at the address of their service.
    @Override
    public CardServerBaseResponse verifyOnVISA(VISAValidateRequest request) {
        // Each VISA method builds a new task per call with the address of its own service, then
        // hands it to runTask. That gives every one of them the current process prefix with no
        // code of its own for it.
        return runTask(new VISAValidateTask(this.mContext, getServerAddress("visa.validate", "BankCard")), request);
    }

    @Override
    public VISAValidateJweResponse validateVISAJwe(VISAValidateJweRequest request) {
        return runTask(new VISAValidateJweTask(this.mContext, getServerAddress("visa.validate.jwe", "BankCard")), request);
    }

    @Override
    public VISAIdentifyCardResponse identifyVISACard(IdentifyVISACardRequest request) {
        return runTask(new VISAIdentifyCardTask(this.mContext, getServerAddress("visa.get.pan", "BankCard")), request);
    }

    @Override
    public VISAGetSetUpMethodResponse getVISASetUpMethod(VISAGetSetUpMethodRequest request) {
        return runTask(new VISAGetSetUpMethodTask(this.mContext, getServerAddress("visa.get.step.up.option", "BankCard")), request);
    }

    @Override
    public VISAEnrollCardResponse enrollVisaCard(EnrollVISACardRequest request) {
        return runTask(new VISAEnrollCardTask(this.mContext, getServerAddress("visa.enroll.pan", "BankCard")), request);
    }

    @Override
    public ServerAccessBaseResponse confirmVisaToken(VISAConfirmTokenRequest request) {
        return runTask(new VISAConfirmTokenTask(this.mContext, getServerAddress("visa.confirm.prov", "BankCard")), request);
    }

    @Override
    public VISAActivationCodeResponse applyVISAVerification(VISAActivationCodeRequest request) {
        return runTask(new VISAGetActivationCodeTask(this.mContext, getServerAddress("visa.req.validate.code", "BankCard")), request);
    }

    @Override
    public VISAPersonalizedResponse visaPersonalized(VISAPersonalizedRequest request) {
        return runTask(new VISAPersonalizedTask(this.mContext, getServerAddress("visa.provision.token", "BankCard")), request);
    }

    @Override
    public VISARePersonalizedResponse visaRePersonalized(VISARePersonalizedRequest request) {
        return runTask(new VISARePersonalizedTask(this.mContext, getServerAddress("visa.re.perso", "BankCard")), request);
    }

    /**
     * vProvisionedTokenId goes to the task's constructor rather than into the request, so this one
     * task instance carries it alongside the request.
     */
    public QueryTransactionInfoResponse queryTransactionsInfoList(QueryTransactionRequest request, String vProvisionedTokenId) {
        String url = getServerAddress("query.trans.history", "BankCard");
        return runTask(new QueryTransactionListTask(this.mContext, url, vProvisionedTokenId), request);
    }

    /**
     * The card's unpaid order records, a page at a time: the domestic form of the international
     * "query.unPayIntlOrder" command.
     */
    public QueryUnPayOrderResponse queryTransList(QueryUnPayOrderRequest request) {
        return sendCardRequest("query.unPayOrder", request, QueryUnPayOrderResponse.class);
    }

    /**
     * Same pattern as the VISA calls, with the "nfc.get.insideAuthUrl" address and its own task
     * class.
     */
    public GetInsideAuthUrlResponse getInsideAuthUrl(GetInsideAuthUrlRequest request) {
        return runTask(new GetInsideAuthUrlTask(this.mContext, getServerAddress("nfc.get.insideAuthUrl", "BankCard")), request);
    }

    /**
     * Sets the process prefix and then processes the request, the same two steps the inline
     * methods repeat by hand. The type parameters tie the request type Q to the task, so the
     * response type R comes back without a cast. The prefix is read at call time, so a
     * setProcessPrefix made between calls applies to the next task.
     */
    private <R, Q> R runTask(HttpConnTask<R, Q> task, Q request) {
        task.setProcessPrefix(this.processPrefix, null);
        return task.processTask(request);
    }
}
