/*
 * Sends the no-pay bank-card requests to the server, one method per operation, all against the
 * single URL from BankCommonUtil.getBankCardUrl(). Most methods wrap the request in a new
 * BankCardHttpConnTask typed with a fresh empty response instance and return what processTask
 * gives back. getOpenInfo instead goes through HttpRestClientRequest and maps the reply onto
 * GetOpenInfoResponse. The four binding steps (card check, verification code, card apply and
 * account check) also report a failed bind result when the return code is non-zero, and applyCard
 * attaches root information to the request first. The class holds no fields, so calls share no
 * state.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.impl;

import com.huawei.wallet.business.bankcardumps.api.UmpsBiReportUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.inter.UmpsNoPayBankCardServerApi;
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
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukRequest;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Has no fields, so an instance needs no setup before any of its methods is called.
 */
public class UmpsNoPayNoPayBankCardServer implements UmpsNoPayBankCardServerApi {
    @Override
    public HceReplenishLukResponse replenishLuk(HceReplenishLukRequest request) {
        // This local URL is the same shared bank-card endpoint that every other method here uses.
        String getCardRollUrl = BankCommonUtil.getBankCardUrl();
        // A fresh response object is handed to each task, so no response instance is reused
        // between calls.
        BankCardHttpConnTask<HceReplenishLukResponse, BaseRequest> httpTask = new BankCardHttpConnTask<>(new HceReplenishLukResponse(), getCardRollUrl);
        return httpTask.processTask(request);
    }

    @Override
    public DeleteCardResponse deleteCard(DeleteCardRequest request) {
        BankCardHttpConnTask<DeleteCardResponse, BaseRequest> httpTask = new BankCardHttpConnTask<>(new DeleteCardResponse(), BankCommonUtil.getBankCardUrl());
        return httpTask.processTask(request);
    }

    @Override
    public BaseResponse postHceIssuer(PostHceIssuerRequest request) {
        // The reply is read into a plain BaseResponse, so callers get only the common response
        // fields.
        BankCardHttpConnTask<BaseResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new BaseResponse(), BankCommonUtil.getBankCardUrl());
        return bankCardHttpConnTask.processTask(request);
    }

    @Override
    public GetOpenInfoResponse getOpenInfo(GetOpenInfoRequest request) {
        String url = BankCommonUtil.getBankCardUrl();
        // This path uses the REST client with the operation name "get.open.info" and the
        // application context from BaseCommonContext. The response is built from the class passed
        // to doRestClientRequest rather than from a prepared instance.
        HttpRestClientRequest httpTask = new HttpRestClientRequest(request, "get.open.info", BaseCommonContext.getInstance().getContext(), url);
        return httpTask.doRestClientRequest(GetOpenInfoResponse.class);
    }

    @Override
    public UMPSIdentifyInformationResponse identifyInformation(UMPSIdentifyInformationRequest request) {
        BankCardHttpConnTask<UMPSIdentifyInformationResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new UMPSIdentifyInformationResponse(), BankCommonUtil.getBankCardUrl());
        return bankCardHttpConnTask.processTask(request);
    }

    @Override
    public AppCheckCardResponse checkCard(AppCheckCardRequest request) {
        BankCardHttpConnTask<AppCheckCardResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new AppCheckCardResponse(), BankCommonUtil.getBankCardUrl());
        AppCheckCardResponse response = bankCardHttpConnTask.processTask(request);
        // Any non-zero return code counts as a failed card-number check and is reported under
        // "check_card_num". Success is not reported here, and the response is returned unchanged
        // either way, so the caller still handles the error.
        if (response.getReturnCode() != 0) {
            UmpsBiReportUtil.reportBindResult(false, "check_card_num");
        }
        return response;
    }

    @Override
    public UMPSTransactionResponse transaction(BaseUMPSTransactionRequest request) {
        // Transactions are forwarded without any failure reporting.
        BankCardHttpConnTask<UMPSTransactionResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new UMPSTransactionResponse(), BankCommonUtil.getBankCardUrl());
        return bankCardHttpConnTask.processTask(request);
    }

    @Override
    public AppGetVerificationResponse getVerificationCode(AppGetVerificationRequest request) {
        BankCardHttpConnTask<AppGetVerificationResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new AppGetVerificationResponse(), BankCommonUtil.getBankCardUrl());
        AppGetVerificationResponse rsp = bankCardHttpConnTask.processTask(request);
        // Same pattern as checkCard: a non-zero code reports a failed "get_verify_code" step, then
        // the response is returned as is.
        if (rsp.getReturnCode() != 0) {
            UmpsBiReportUtil.reportBindResult(false, "get_verify_code");
        }
        return rsp;
    }

    @Override
    public AppCardRollResponse applyCard(AppCardRollRequest request) {
        // Root information is built and set before processTask so it is sent with this request;
        // the passed request object is modified by this call.
        request.setRootInfo(RootInfo.buildRootInfo());
        BankCardHttpConnTask<AppCardRollResponse, BaseRequest> task = new BankCardHttpConnTask<>(new AppCardRollResponse(), BankCommonUtil.getBankCardUrl());
        AppCardRollResponse rsp = task.processTask(request);
        // A non-zero code reports a failed "apply_card" bind step, and the response is still
        // returned for the caller to inspect.
        if (rsp.getReturnCode() != 0) {
            UmpsBiReportUtil.reportBindResult(false, "apply_card");
        }
        return rsp;
    }

    @Override
    public GetCardListResponse getCardList(GetCardListRequest request) {
        // Card list lookups are forwarded without reporting.
        BankCardHttpConnTask<GetCardListResponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new GetCardListResponse(), BankCommonUtil.getBankCardUrl());
        return bankCardHttpConnTask.processTask(request);
    }

    @Override
    public AppCheckAccountReponse checkAccount(AppCheckAccountRequest request) {
        BankCardHttpConnTask<AppCheckAccountReponse, BaseRequest> bankCardHttpConnTask = new BankCardHttpConnTask<>(new AppCheckAccountReponse(), BankCommonUtil.getBankCardUrl());
        AppCheckAccountReponse response = bankCardHttpConnTask.processTask(request);
        // A non-zero code reports a failed "check_account_info" step; the caller still gets the
        // full response to read the error.
        if (response.getReturnCode() != 0) {
            UmpsBiReportUtil.reportBindResult(false, "check_account_info");
        }
        return response;
    }
}
