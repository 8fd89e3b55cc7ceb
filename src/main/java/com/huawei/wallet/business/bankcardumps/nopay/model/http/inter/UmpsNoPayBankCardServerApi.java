/*
 * Declares the eleven server operations of the no-pay bank-card flow, each taking one request
 * object and returning its typed response; postHceIssuer returns only the common BaseResponse.
 * UmpsNoPayNoPayBankCardServer implements it by sending every request to the shared bank-card URL.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.inter;

import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCardRollRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCheckAccountRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCheckCardRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppGetVerificationRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.DeleteCardRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.GetCardListRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.GetOpenInfoRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.PostHceIssuerRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.UMPSIdentifyInformationRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardRollResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckAccountReponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckCardResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppGetVerificationResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.DeleteCardResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.GetCardListResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.GetOpenInfoResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.UMPSIdentifyInformationResponse;
import com.huawei.wallet.business.bankcardumps.transaction.request.BaseUMPSTransactionRequest;
import com.huawei.wallet.business.bankcardumps.transaction.response.UMPSTransactionResponse;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukRequest;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukResponse;

/**
 * Callers that depend on this interface rather than on the implementation can switch to another
 * implementation, such as a test double, without changes.
 */
public interface UmpsNoPayBankCardServerApi {
    /**
     * Returns the response of the replenishment call; the implementation adds no failure
     * reporting.
     */
    HceReplenishLukResponse replenishLuk(HceReplenishLukRequest hceReplenishLukRequest);

    DeleteCardResponse deleteCard(DeleteCardRequest deleteCardRequest);

    BaseResponse postHceIssuer(PostHceIssuerRequest postHceIssuerRequest);

    /**
     * Unlike the other operations, the implementation sends this one through the REST client under
     * the name "get.open.info".
     */
    GetOpenInfoResponse getOpenInfo(GetOpenInfoRequest getOpenInfoRequest);

    UMPSIdentifyInformationResponse identifyInformation(UMPSIdentifyInformationRequest uMPSIdentifyInformationRequest);

    /**
     * In the implementation, a non-zero return code also reports a failed bind step before the
     * response comes back; the same holds for getVerificationCode, applyCard and checkAccount.
     */
    AppCheckCardResponse checkCard(AppCheckCardRequest appCheckCardRequest);

    UMPSTransactionResponse transaction(BaseUMPSTransactionRequest baseUMPSTransactionRequest);

    AppGetVerificationResponse getVerificationCode(AppGetVerificationRequest appGetVerificationRequest);

    /**
     * The implementation sets root information on the passed request before sending, so the
     * request object is modified by this call.
     */
    AppCardRollResponse applyCard(AppCardRollRequest appCardRollRequest);

    GetCardListResponse getCardList(GetCardListRequest getCardListRequest);

    AppCheckAccountReponse checkAccount(AppCheckAccountRequest appCheckAccountRequest);
}
