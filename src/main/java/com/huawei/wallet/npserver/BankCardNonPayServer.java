/*
 * Sends non-payment bank card requests to the server's "BankCard" service. Each operation resolves
 * a server address for a command name through the inherited getServerAddress, builds the matching
 * task with the context and that URL, runs processTask synchronously and returns the task's
 * response, logging the start and end. processPrefix and logPrefix are instance state set by
 * setProcessPrefix and cleared by resetProcessPrefix, so a prefix set once tags the tasks and log
 * lines of all later calls until it is reset. queryCardsStatus and reportDeviceUdid answer locally
 * with return code 4 when their checks fail.
 */
package com.huawei.wallet.npserver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.impl.IdentifyNonPayBankCardTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nonpay.request.DeleteOverSeaNonPayCardRequest;
import com.huawei.wallet.nonpay.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.nonpay.request.NonPayCardRollRequest;
import com.huawei.wallet.nonpay.request.NonPayCardStatusQueryRequest;
import com.huawei.wallet.nonpay.request.NullifyNonPayCUPCardRequest;
import com.huawei.wallet.nonpay.request.SyncUDIDCombinationRequest;
import com.huawei.wallet.nonpay.response.NonPayCardStatusQueryResponse;
import com.huawei.wallet.nonpay.task.DeleteNonPayOverSeaCardTask;
import com.huawei.wallet.nonpay.task.GetNonPayVerifyCodeTask;
import com.huawei.wallet.nonpay.task.NonPayCardStatusQueryTask;
import com.huawei.wallet.nonpay.task.NullifyNonPayCUPCardTask;
import com.huawei.wallet.nonpay.task.SyncUDIDCombinationTask;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoTask;
import com.huawei.wallet.nonpay.task.callback.NonPayCardRollTask;
import com.huawei.wallet.utils.AccountComonUtil;

public class BankCardNonPayServer extends CommonCardServer implements BankCardNonPayServerApi {
    public static final String LOG_TAG = "BankCardNonPayServer";
    /**
     * Empty until setProcessPrefix is called. Most tasks receive it before running, so their
     * traces carry the same tag.
     */
    public String processPrefix = "";
    /**
     * Prepended to every log message in this class. It is derived from processPrefix in
     * setProcessPrefix.
     */
    public String logPrefix = "";

    public BankCardNonPayServer(Context context) {
        super(context);
    }

    @Override
    public CardServerBaseResponse requestVerificationCode(GetNonPayVerifyCodeRequest request) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "app.get.verification Url begin", false);
        // The command name together with the service name "BankCard" selects the endpoint, the
        // same pattern every request method here follows.
        String url = getServerAddress("app.get.verification", "BankCard");
        GetNonPayVerifyCodeTask task = new GetNonPayVerifyCodeTask(this.mContext, url);
        task.setProcessPrefix(this.processPrefix, null);
        CardServerBaseResponse response = task.processTask(request);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "app.get.verification Url end", false);
        return response;
    }

    @Override
    public NullifyCardResponse deleteOverseaNonPayCard(DeleteOverSeaNonPayCardRequest deleteOverSeaNonPayCardRequest) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Nullify no pay OverSea Card request begin,request server to Nullify no pay OverSea Card", false);
        String url = getServerAddress("app.delete.card", "BankCard");
        DeleteNonPayOverSeaCardTask task = new DeleteNonPayOverSeaCardTask(this.mContext, url);
        task.setProcessPrefix(this.processPrefix, null);
        NullifyCardResponse nullifyCardResponse = task.processTask(deleteOverSeaNonPayCardRequest);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Nullify no pay OverSea Card request end,request server response code is " + nullifyCardResponse.returnCode, false);
        return nullifyCardResponse;
    }

    @Override
    public NonPayCardStatusQueryResponse queryCardsStatus(NonPayCardStatusQueryRequest nonPayCardStatusQueryRequest) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "queryCardsStatus begin.", false);
        // Both conditions must hold: the account is logged in and AccountComonUtil.isChina2() is
        // true. Otherwise no request is made and a new response with return code 4 is returned.
        // That path logs "not login" even when only the second check failed.
        if (AccountManager.getInstance().isAccountLogin(this.mContext) && AccountComonUtil.isChina2()) {
            String url = getServerAddress("app.get.list.card", "BankCard");
            // Unlike the other tasks, this one runs without setProcessPrefix being called on it.
            NonPayCardStatusQueryResponse response = new NonPayCardStatusQueryTask(this.mContext, url).processTask(nonPayCardStatusQueryRequest);
            LogC.infoWithFlag(LOG_TAG, this.logPrefix + "queryCardsStatus end.", false);
            return response;
        }
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "queryCardsStatus hw account not login", false);
        NonPayCardStatusQueryResponse response2 = new NonPayCardStatusQueryResponse();
        response2.setReturnCode(4);
        return response2;
    }

    @Override
    public ApplyBankCardResponse applyBankCard(NonPayCardRollRequest request) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Apply bank card request begin.", false);
        // The caller's request is mutated before sending. Root info is built now, access-token
        // authentication is required, and the combination query flag is taken from isChina2(), all
        // before processTask runs.
        request.setRootInfo(RootInfo.buildRootInfo());
        request.setNeedAccessTokenAuth(true);
        String serviceUrl = getServerAddress("app.cardRoll", "BankCard");
        NonPayCardRollTask task = new NonPayCardRollTask(this.mContext, serviceUrl);
        task.setProcessPrefix(this.processPrefix, null);
        request.setQueryCombination(AccountComonUtil.isChina2());
        ApplyBankCardResponse response = task.processTask(request);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Apply bank card request end.", false);
        return response;
    }

    @Override
    public CardServerBaseResponse reportDeviceUdid(SyncUDIDCombinationRequest syncUDIDCombinationRequest) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "APP_DEVICE_REPORT_CMD begin", false);
        // Only login is checked here. A logged-out user gets a local response with return code 4,
        // the same code queryCardsStatus uses.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            LogC.infoWithFlag(LOG_TAG, this.logPrefix + "APP_DEVICE_REPORT_CMD hw account not login", false);
            CardServerBaseResponse response = new CardServerBaseResponse();
            response.setReturnCode(4);
            return response;
        }
        String url = getServerAddress("app.device.report", "BankCard");
        SyncUDIDCombinationTask task = new SyncUDIDCombinationTask(this.mContext, url);
        task.setProcessPrefix(this.processPrefix, null);
        CardServerBaseResponse response2 = task.processTask(syncUDIDCombinationRequest);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "APP_DEVICE_REPORT_CMD end", false);
        return response2;
    }

    @Override
    public IdentifyBankCardResponse identifyBankCard(IdentifyBankCardRequest request) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Identify NonPay bank card request begin.", false);
        String serviceUrl = getServerAddress("app.checkCard", "BankCard");
        IdentifyNonPayBankCardTask task = new IdentifyNonPayBankCardTask(this.mContext, serviceUrl);
        task.setProcessPrefix(this.processPrefix, null);
        IdentifyBankCardResponse response = task.processTask(request);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Identify NonPay bank card request end.", false);
        return response;
    }

    @Override
    public NullifyCardResponse nullifyCupNonPayCard(NullifyNonPayCUPCardRequest nullifyNonPayCUPCardRequest) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Nullify no pay CUP Card request begin,request server to Nullify no pay CUP Card", false);
        // Deleting from all devices uses the user-level delete command
        String url = getServerAddress(TextUtils.equals(nullifyNonPayCUPCardRequest.getSource(), "DeleteAllDevices") ? "user.delete.card" : "app.delete.card", "BankCard");
        NullifyNonPayCUPCardTask task = new NullifyNonPayCUPCardTask(this.mContext, url);
        task.setProcessPrefix(this.processPrefix, null);
        NullifyCardResponse nullifyCardResponse = task.processTask(nullifyNonPayCUPCardRequest);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "Nullify no pay CUP Card request end,request server response code is " + nullifyCardResponse.returnCode, false);
        return nullifyCardResponse;
    }

    @Override
    public GetUserInfoResponse getUserInfo(CardServerBaseRequest cardServerBaseRequest) {
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "app.get.userInfo Url begin", false);
        String url = getServerAddress("app.get.userInfo", "BankCard");
        // The flag is set on the caller's request object, so it stays set if the caller reuses
        // that object.
        cardServerBaseRequest.setNeedAccessTokenAuth(true);
        GetUserInfoTask task = new GetUserInfoTask(this.mContext, url);
        task.setProcessPrefix(this.processPrefix, null);
        GetUserInfoResponse response = task.processTask(cardServerBaseRequest);
        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "app.get.userInfo Url end", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Both fields return to empty strings, so later log lines and tasks carry no prefix.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String addTag, String version) {
        this.processPrefix = addTag;
        this.logPrefix = this.processPrefix + "BankCardNonPayServer|";
    }

    /**
     * Alias for applyBankCard with identical behavior, including the changes made to the request.
     */
    public ApplyBankCardResponse nonPayCardRoll(NonPayCardRollRequest request) { return applyBankCard(request); }

    /**
     * Alias for nullifyCupNonPayCard, so the same source check chooses between the user-level and
     * app-level delete commands.
     */
    public NullifyCardResponse nullifyNonPayCUPCard(NullifyNonPayCUPCardRequest request) { return nullifyCupNonPayCard(request); }
}
