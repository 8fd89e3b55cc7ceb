/*
 * Declares the operations for opening and maintaining a pay-change coin account. They cover
 * checking and creating the account, listing supported and routed banks, checking a bank card
 * number and signing for online payment. They also cover querying bank, user and card-sign data,
 * and updating user information and address. Each method takes one request object and returns one
 * response type, and OpenAccountServiceImp answers each with a single remote call. The interface
 * also extends WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.function.account.create.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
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

public interface OpenAccountService extends WalletProcessTraceBase {
    /**
     * The implementation sends this as service code coin.account.check and forces access-token
     * authentication on, whatever the caller set.
     */
    CheckAccountResponse checkAccount(CheckAccountRequest checkAccRequest);

    /**
     * The implementation forces access-token authentication and sets the request version to 3.0
     * before sending, so callers need not set either.
     */
    OpenAccountResponse openAccount(OpenAccountRequest openAccRequest);

    SupportBankListResponse querySupportBankList(SupportBankListRequest bankListRequest);

    CoinAccountAddressCheckResponse checkCoinAccountAddress(CoinAccountAddressCheckRequest coinAccountAddressCheckRequest);

    CoinOnlinePaySignResponse coinOnlinePaySign(CoinOnlinePaySignRequest coinOnlinePaySignRequest);

    BankListResponse queryBankList(BankListRequest request);

    /**
     * Takes the base PayChangeRequest rather than a dedicated request type, so any
     * PayChangeRequest can be passed as the query.
     */
    CoinBankInfoQueryResponse queryCoinBankInfo(PayChangeRequest coinBankInfoQueryRequest);

    /**
     * Returns the general PayChangeTradeResponse rather than a response type specific to sign
     * status.
     */
    PayChangeTradeResponse queryAccountSignStatus(CoinAccountBindCardsSignStatusQueryRequest request);

    /**
     * In the implementation a null reply is replaced by a response carrying return code -99, so
     * that path never hands back null.
     */
    PayChangeResponse updateUserInformation(AccountInformationUpdateRequest request);

    CoinAccountUserInfoQueryResponse queryAccountUserInfo(PayChangeRequest userInfoQueryRequest);

    UpdateAddressResponse updateAddress(CoinAccountAddressUpdateRequest request);

    /**
     * The implementation rejects a null request or an empty card number locally with return code
     * -99 and makes no remote call in that case.
     */
    CoinCheckCardResponse checkBankNum(CheckBankNumRequest checkBankNumRequest);
}
