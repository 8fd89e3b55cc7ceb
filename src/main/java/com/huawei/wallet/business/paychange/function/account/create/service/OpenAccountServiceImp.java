/*
 * Carries out each account-opening and account-maintenance operation as one remote call to the
 * PayChange server. Every method runs the same path: log a start line, optionally adjust the
 * request, and build an HttpRestClientRequest from the request, a service code, the context and
 * the address getServerAddress resolves for that code. It then parses the reply into the method's
 * response class, logs an end line and returns. The logPrefix field, set by setProcessPrefix and
 * cleared by resetProcessPrefix, is shared by all methods of the instance. Only
 * updateUserInformation and checkBankNum replace a null reply.
 */
package com.huawei.wallet.business.paychange.function.account.create.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountAddressCheckRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountBindCardsSignStatusQueryRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinOnlinePaySignRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.SupportBankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CheckAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountAddressCheckResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinBankInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinOnlinePaySignResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.OpenAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.SupportBankListResponse;
import com.huawei.wallet.business.paychange.function.account.manage.request.AccountInformationUpdateRequest;
import com.huawei.wallet.business.paychange.function.account.manage.request.CoinAccountAddressUpdateRequest;
import com.huawei.wallet.business.paychange.function.account.manage.response.UpdateAddressResponse;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public final class OpenAccountServiceImp extends CommonCardServer implements OpenAccountService {
    /**
     * Used as the log tag on every line and also built into logPrefix by setProcessPrefix.
     */
    public static final String TAG = "OpenAccountServiceImp";
    /**
     * Holds the raw trace prefix from setProcessPrefix; within this class it is read only when
     * logPrefix is built from it.
     */
    public String prefix = "";
    /**
     * Prepended to each start and end log message; empty by default, so those messages appear bare
     * until setProcessPrefix runs. The null-reply and empty-card warnings do not use it.
     */
    public String logPrefix = "";

    /**
     * The context goes to CommonCardServer; each method reads it back as mContext when building
     * its HTTP request.
     */
    public OpenAccountServiceImp(Context paramContext) {
        super(paramContext);
    }

    @Override
    public CheckAccountResponse checkAccount(CheckAccountRequest checkAccRequest) {
        CheckAccountResponse checkAccountResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "checkAccount start", false);
        // Overwrites the caller's setting; of all the methods here, only checkAccount and
        // openAccount force token authentication.
        checkAccRequest.setNeedAccessTokenAuth(true);
        // The same string both selects the server address through getServerAddress and names the
        // remote operation, so one local keeps the two from diverging.
        String str = "coin.account.check";
        // The parsed reply is returned as it comes, with no null replacement, unlike
        // updateUserInformation and checkBankNum.
        checkAccountResponse = new HttpRestClientRequest(checkAccRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CheckAccountResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "checkAccount end.", false);
        return checkAccountResponse;
    }

    @Override
    public OpenAccountResponse openAccount(OpenAccountRequest openAccRequest) {
        OpenAccountResponse openAccountResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "open account start", false);
        openAccRequest.setNeedAccessTokenAuth(true);
        // Set on every call, replacing any version the caller put in the request.
        openAccRequest.setVersion("3.0");
        String str = "coin.account.create";
        openAccountResponse = new HttpRestClientRequest(openAccRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(OpenAccountResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "open account end.", false);
        return openAccountResponse;
    }

    @Override
    public SupportBankListResponse querySupportBankList(SupportBankListRequest bankListRequest) {
        SupportBankListResponse supportBankListResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "querySupportBankList start.", false);
        String str = "coin.bank.supportIssuer.query";
        // The request's authentication flag is left exactly as the caller set it; this method adds
        // nothing to the request.
        supportBankListResponse = new HttpRestClientRequest(bankListRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(SupportBankListResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "querySupportBankList end.", false);
        return supportBankListResponse;
    }

    @Override
    public CoinAccountAddressCheckResponse checkCoinAccountAddress(CoinAccountAddressCheckRequest coinAccountAddressCheckRequest) {
        CoinAccountAddressCheckResponse coinAccountAddressCheckResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "checkCoinAccountAddress start.", false);
        String str = "coin.account.address.check";
        // Sent under coin.account.address.check; compare updateAddress, which uses
        // coin.account.address.update for the write.
        coinAccountAddressCheckResponse = new HttpRestClientRequest(coinAccountAddressCheckRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CoinAccountAddressCheckResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "checkCoinAccountAddress end.", false);
        return coinAccountAddressCheckResponse;
    }

    @Override
    public CoinOnlinePaySignResponse coinOnlinePaySign(CoinOnlinePaySignRequest coinOnlinePaySignRequest) {
        CoinOnlinePaySignResponse coinOnlinePaySignResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "coinOnlinePaySign start", false);
        String str = "coin.account.onlinepay.sign";
        // The signing request is sent unchanged and its reply returned as parsed.
        coinOnlinePaySignResponse = new HttpRestClientRequest(coinOnlinePaySignRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CoinOnlinePaySignResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "coinOnlinePaySign end.", false);
        return coinOnlinePaySignResponse;
    }

    @Override
    public BankListResponse queryBankList(BankListRequest request) {
        BankListResponse bankListResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "bankList start", false);
        // Uses the route-query service code, distinct from the supportIssuer query in
        // querySupportBankList, so the two bank lists come from separate remote operations.
        String str = "coin.bank.route.query";
        bankListResponse = new HttpRestClientRequest(request, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(BankListResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "bankList end.", false);
        return bankListResponse;
    }

    @Override
    public CoinBankInfoQueryResponse queryCoinBankInfo(PayChangeRequest coinBankInfoQueryRequest) {
        CoinBankInfoQueryResponse coinBankInfoQueryResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "queryCoinBankInfo start.", false);
        String str = "coin.bank.info.query";
        // The request is sent as the caller passed it, under the base PayChangeRequest type.
        coinBankInfoQueryResponse = new HttpRestClientRequest(coinBankInfoQueryRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CoinBankInfoQueryResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "queryCoinBankInfo end.", false);
        return coinBankInfoQueryResponse;
    }

    @Override
    public PayChangeTradeResponse queryAccountSignStatus(CoinAccountBindCardsSignStatusQueryRequest request) {
        PayChangeTradeResponse payChangeTradeResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "accountSignQuery start.", false);
        String temp = "coin.account.bindCards.signStatus.query";
        // The reply is parsed into the general PayChangeTradeResponse class.
        payChangeTradeResponse = new HttpRestClientRequest(request, temp, this.mContext, getServerAddress(temp, "PayChange")).doRestClientRequest(PayChangeTradeResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "accountSignQuery end.", false);
        return payChangeTradeResponse;
    }

    @Override
    public PayChangeResponse updateUserInformation(AccountInformationUpdateRequest request) {
        PayChangeResponse payChangeResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "updateUserInformation start", false);
        String servicCode = "coin.account.userInfo.update";
        payChangeResponse = new HttpRestClientRequest(request, servicCode, this.mContext, getServerAddress(servicCode, "PayChange")).doRestClientRequest(PayChangeResponse.class);

        // A null reply is swapped for a fresh response with return code -99, so callers can always
        // read a return code. A CoinCheckCardResponse instance serves, since it is assignable to
        // PayChangeResponse.
        if (payChangeResponse == null) {
            LogPayChange.logWarn(TAG, "updateUserInformation response is null.", false);
            payChangeResponse = new CoinCheckCardResponse();
            payChangeResponse.setReturnCode(-99);
        }

        LogPayChange.logWarn(TAG, this.logPrefix + "updateUserInformation end.", false);
        return payChangeResponse;
    }

    @Override
    public CoinAccountUserInfoQueryResponse queryAccountUserInfo(PayChangeRequest userInfoQueryRequest) {
        CoinAccountUserInfoQueryResponse coinAccountUserInfoQueryResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "queryAccountUserInfo start.", false);
        String str = "coin.account.user.info.query";
        // The user-info query uses its own service code and, like most methods here, returns the
        // parsed reply without a null check.
        coinAccountUserInfoQueryResponse = new HttpRestClientRequest(userInfoQueryRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CoinAccountUserInfoQueryResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "queryAccountUserInfo end.", false);
        return coinAccountUserInfoQueryResponse;
    }

    @Override
    public UpdateAddressResponse updateAddress(CoinAccountAddressUpdateRequest request) {
        UpdateAddressResponse updateAddressResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "updateAddress start", false);
        String servicCode = "coin.account.address.update";
        // Sent under coin.account.address.update and returned as parsed.
        updateAddressResponse = new HttpRestClientRequest(request, servicCode, this.mContext, getServerAddress(servicCode, "PayChange")).doRestClientRequest(UpdateAddressResponse.class);

        LogPayChange.logWarn(TAG, this.logPrefix + "updateAddress end.", false);
        return updateAddressResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields makes later start and end log lines fall back to bare messages.
        this.prefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String str, String s1) {
        this.prefix = str;
        // The second argument is ignored. For example, setProcessPrefix("p1|", x) makes logPrefix
        // "p1|OpenAccountServiceImp|", so checkAccount then logs
        // "p1|OpenAccountServiceImp|checkAccount start".
        this.logPrefix = this.prefix + TAG + "|";
    }

    @Override
    public CoinCheckCardResponse checkBankNum(CheckBankNumRequest checkBankNumRequest) {
        CoinCheckCardResponse coinCheckCardResponse;
        LogPayChange.logWarn(TAG, this.logPrefix + "checkBankNum start", false);
        // Checked before any network call. The null test must come first because getCardNo is
        // called on the request, and TextUtils.isEmpty treats a null card number the same as an
        // empty one.
        if (checkBankNumRequest == null || TextUtils.isEmpty(checkBankNumRequest.getCardNo())) {
            coinCheckCardResponse = new CoinCheckCardResponse();
            // This early-return response gets no requestBankId, unlike responses that reach the
            // end of the method.
            coinCheckCardResponse.returnCode = -99;
            LogPayChange.logWarn(TAG, "cardNo is empty", false);
            return coinCheckCardResponse;
        }

        String str = "coin.bankcard.check";
        coinCheckCardResponse = new HttpRestClientRequest(checkBankNumRequest, str, this.mContext, getServerAddress(str, "PayChange")).doRestClientRequest(CoinCheckCardResponse.class);

        // A null reply becomes a -99 response here, so setRequestBankId below always has an object
        // to act on.
        if (coinCheckCardResponse == null) {
            LogPayChange.logWarn(TAG, "checkBankNum CoinCheckCardResponse is null.", false);
            coinCheckCardResponse = new CoinCheckCardResponse();
            coinCheckCardResponse.setReturnCode(-99);
        }

        LogPayChange.logWarn(TAG, this.logPrefix + "checkBankNum end.", false);
        // Reached only after both checks, so request and response are non-null. The request's bank
        // id is copied onto whatever response is returned, including the substituted -99 one.
        coinCheckCardResponse.setRequestBankId(checkBankNumRequest.getBankId());
        return coinCheckCardResponse;
    }
}
