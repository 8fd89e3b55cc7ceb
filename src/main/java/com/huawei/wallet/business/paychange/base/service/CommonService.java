/*
 * Declares the pay-change service calls, each of which takes a request object and returns a typed
 * response: OTP apply and verify, several main-page data queries, account lookups, bank messages,
 * transactions, benefit history, dictionary values, and coin config and category. CommonServiceImp
 * implements it by sending each request to a server endpoint. Callers can tag its log output
 * through the process-trace methods inherited from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.base.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.CoinBankMessageRequest;
import com.huawei.wallet.business.paychange.base.request.CoinCategoryRequest;
import com.huawei.wallet.business.paychange.base.request.CoinConfigRequest;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.request.PaychangeBenefitRequest;
import com.huawei.wallet.business.paychange.base.request.QueryDicsPayChangeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryHwAccountRequest;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.paychange.base.response.CoinBankMessageResponse;
import com.huawei.wallet.business.paychange.base.response.CoinCategoryResponse;
import com.huawei.wallet.business.paychange.base.response.CoinConfigResponse;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PaychangeBenefitResponse;
import com.huawei.wallet.business.paychange.base.response.QueryDicsPayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryHwAccountResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinBindCardRulesQueryResponse;

public interface CommonService extends WalletProcessTraceBase {
    CoinBindCardRulesQueryResponse queryBindCardRules(PayChangeRequest request);

    GetCodeResponse applyOtpCode(GetCodeRequest request);

    OtpVerifyResponse verifyOtp(OtpVerityRequest request);

    /**
     * In CommonServiceImp this and queryMainDataVersion5 go through the same path and both send
     * the request as version 6.0.
     */
    QueryMainDataResponse queryMainDataVersion4(QueryMainDataRequest request);

    /**
     * In CommonServiceImp this returns an empty response unless the account is logged in, while
     * queryPayChangeEntrance sends its request without checking login.
     */
    QueryMainDataResponse queryPayChangeInfo(QueryMainDataRequest request);

    CoinBankMessageResponse queryBankMessage(CoinBankMessageRequest request);

    QueryTransactionResponse queryTransaction(QueryTransactionRequest request);

    PaychangeBenefitResponse queryBenefitInfo(PaychangeBenefitRequest request);

    /**
     * Builds the account query from a bank id instead of a caller-made request, with isQueryAll
     * choosing the query type.
     */
    QueryPayChangeAccountResponse queryPayChangeAccountByBankId(String bankId, boolean isQueryAll);

    QueryHwAccountResponse queryHwAccount(QueryHwAccountRequest request);

    QueryMainDataResponse queryMainDataVersion5(QueryMainDataRequest request);

    QueryDicsPayChangeResponse queryDicsValue(QueryDicsPayChangeRequest request);

    /**
     * The implementation always sets the request version to 3.0 before sending, so any version the
     * caller set is replaced.
     */
    QueryPayChangeAccountResponse queryPayChangeAccount(QueryPayChangeAccountRequest request);

    QueryMainDataResponse queryPayChangeEntrance(QueryMainDataRequest request);

    CoinConfigResponse queryCoinConfig(CoinConfigRequest request);

    CoinCategoryResponse queryCoinCategory(CoinCategoryRequest request);
}
