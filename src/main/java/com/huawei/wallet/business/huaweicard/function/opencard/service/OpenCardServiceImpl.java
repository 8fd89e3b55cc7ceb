/*
 * Sends each step of Huawei Card opening, binding, activation, account takeover and transfer, plus
 * several lookup queries, to a server as REST calls and returns the parsed response objects. Each
 * network method follows one shape. It writes a start log line and asks the inherited
 * getServerAddress for the address of a command name under the "HuaweiCard" key. It then builds an
 * HCardRestClientRequest from the caller's request, the same command name, the inherited mContext
 * and that address, parses the reply into the method's response class, and logs the end. A few
 * methods first check login, account region or request contents; if a check fails, they return a
 * fresh response that carries only a negative returnCode and make no server call. The
 * processPrefix and logPrefix fields are state shared by all calls on one instance:
 * setProcessPrefix tags later log lines until resetProcessPrefix clears them.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.AccountStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BanksSupportedQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFinalCheckRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyIndustryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardAccountBindRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequestPlus;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep1Request;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2SilentRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.MailingAddressQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverActiveRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFinalCheckResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyIndustryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.MailingAddressQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.Optional;

/**
 * 开卡相关接口服务
 */
public class OpenCardServiceImpl extends CommonCardServer implements OpenCardService {
    /**
     * Log tag passed as the first argument to every LogHuaweiCard call in this class; being public
     * and static, it can be read without an instance.
     */
    public static final String TAG = "OpenCardServiceImpl";

    /**
     * Caller-supplied flow marker, kept so logPrefix can be built from it; it starts empty and
     * resetProcessPrefix sets it back to empty.
     */
    public String processPrefix = "";

    /**
     * Text put in front of most start and end log messages. It stays empty until setProcessPrefix
     * runs, so an untagged instance logs plain text such as "applyStep2 start.". The login and
     * region guard logs, the validateActiveParams logs and queryHCardUser's logs never include it.
     */
    public String logPrefix = "";

    /**
     * The context is handed to CommonCardServer; the methods below read the inherited mContext
     * field for login and region checks and when building each REST request.
     */
    public OpenCardServiceImpl(Context context) {
        super(context);
    }

    /**
     * Rebuilds logPrefix as the new marker followed by the class name and a colon. For example, a
     * processPrefix of "[bind]" gives "[bind]OpenCardServiceImpl:", so a later applyBindHCard
     * start log reads "[bind]OpenCardServiceImpl:bindHCardApply start.".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String cardLabel) {
        this.processPrefix = processPrefix;
        logPrefix = this.processPrefix + "OpenCardServiceImpl:";
    }

    /**
     * Clears both fields to empty strings so later calls log without a marker; until this runs, a
     * marker set for one flow stays on every later log line from this instance.
     */
    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        logPrefix = "";
    }

    /**
     * First application step, sent under hcard.apply.step1. Like most network methods here, it
     * checks neither the request nor the reply and returns whatever doRestClientRequest produces,
     * so the caller must inspect the returned response.
     */
    @Override
    public HCardApplyStep1Response applyHCardStep1(HCardApplyStep1Request request) {
        LogHuaweiCard.info(TAG, logPrefix + "iIdentifyQuery start.", false);
        // The command literal given to getServerAddress and the one given to
        // HCardRestClientRequest below are identical in every method of this class; keep the two
        // equal when adding or renaming a command.
        String serverUrl = getServerAddress("hcard.apply.step1",
            "HuaweiCard");
        // A new HCardRestClientRequest is built for each call and is not kept after
        // doRestClientRequest returns; the class literal tells it which response type to produce.
        HCardApplyStep1Response response = new HCardRestClientRequest(request,
            "hcard.apply.step1", mContext, serverUrl)
            .doRestClientRequest(HCardApplyStep1Response.class);
        LogHuaweiCard.info(TAG, logPrefix + "iIdentifyQuery end.", false);
        return response;
    }

    /**
     * Second application step, sent under hcard.apply.step2 and parsed into
     * HCardApplyStep2Response, with nothing done before or after the call besides logging.
     */
    @Override
    public HCardApplyStep2Response applyHCardStep2(HCardApplyStep2Request request) {
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2 start.", false);
        String serverUrl = getServerAddress("hcard.apply.step2",
            "HuaweiCard");
        HCardApplyStep2Response response = new HCardRestClientRequest(request,
            "hcard.apply.step2", mContext, serverUrl)
            .doRestClientRequest(HCardApplyStep2Response.class);
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2 end.", false);
        return response;
    }

    /**
     * Whatever HuaweiCardBaseRequest subtype is passed, it is always sent to the
     * hcard.apply.step2.cancel command, and the reply is parsed as the base response type.
     */
    @Override
    public HuaweiCardBaseResponse sendBaseRequest(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2Cancel start.", false);
        String serverUrl = getServerAddress("hcard.apply.step2.cancel",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.apply.step2.cancel", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2Cancel end.", false);
        return response;
    }

    /**
     * Queries hcard.company.classify and parses the reply into CompanyIndustryResponse; no login
     * or argument check runs first.
     */
    @Override
    public CompanyIndustryResponse queryCompanyIndustry(CompanyIndustryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "companyIndustryQuery start.", false);
        String serverUrl = getServerAddress("hcard.company.classify",
            "HuaweiCard");
        CompanyIndustryResponse response = new HCardRestClientRequest(request,
            "hcard.company.classify", mContext, serverUrl)
            .doRestClientRequest(CompanyIndustryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "companyIndustryQuery end.", false);
        return response;
    }

    /**
     * Targets hcard.apply.step2.1, a different command from the hcard.apply.step2 used by
     * applyHCardStep2, and parses the reply as the plain base response.
     */
    @Override
    public HuaweiCardBaseResponse applyStep2Silently(HCardApplyStep2SilentRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2Silent start.", false);
        String serverUrl = getServerAddress("hcard.apply.step2.1",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.apply.step2.1", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "applyStep2Silent end.", false);
        return response;
    }

    /**
     * This method, queryHCardUser and queryTakeover are the only ones in the class that check
     * login before contacting the server.
     */
    @Override
    public BanksSupportedResponse queryBanksSupported(BanksSupportedQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "banksSupportedQuery start.", false);
        // With no logged-in account, a new BanksSupportedResponse with returnCode -123321 is
        // returned, the server is not contacted and the end log line is skipped; queryHCardUser
        // and queryTakeover set the same value on the same condition.
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            BanksSupportedResponse response = new BanksSupportedResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "banksSupportedQuery failed because user does not login", false);
            return response;
        }
        String serverUrl = getServerAddress("hcard.apply.bank.list",
            "HuaweiCard");
        BanksSupportedResponse response = new HCardRestClientRequest(request,
            "hcard.apply.bank.list", mContext, serverUrl)
            .doRestClientRequest(BanksSupportedResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "banksSupportedQuery end.", false);
        return response;
    }

    /**
     * Sends the request to hcard.eid.upload and parses the reply into UploadEidResponse; this
     * method itself does not modify the request.
     */
    @Override
    public UploadEidResponse uploadEid(UploadEidRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "uploadEidImage start.", false);
        String serverUrl = getServerAddress("hcard.eid.upload",
                "HuaweiCard");
        UploadEidResponse response = new HCardRestClientRequest(request,
                "hcard.eid.upload", mContext, serverUrl)
                .doRestClientRequest(UploadEidResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "uploadEidImage end.", false);
        return response;
    }

    /**
     * Queries hcard.mailing.address.query and parses the reply into MailingAddressQueryResponse,
     * with no login guard in front.
     */
    public MailingAddressQueryResponse queryMailingAddress(MailingAddressQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "query entity mail address start.", false);
        String serverUrl = getServerAddress("hcard.mailing.address.query",
            "HuaweiCard");
        MailingAddressQueryResponse response = new HCardRestClientRequest(request,
            "hcard.mailing.address.query", mContext, serverUrl)
            .doRestClientRequest(MailingAddressQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "uploadEidImage end.", false);
        return response;
    }

    /**
     * Accepts the general HuaweiCardRequest type rather than a dedicated request class, so any
     * HuaweiCardRequest subtype can be sent to hcard.bind.apply.
     */
    @Override
    public BindHCardApplyResponse applyBindHCard(HuaweiCardRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardApply start.", false);
        String serverUrl = getServerAddress("hcard.bind.apply",
            "HuaweiCard");
        BindHCardApplyResponse response = new HCardRestClientRequest(request,
            "hcard.bind.apply", mContext, serverUrl)
            .doRestClientRequest(BindHCardApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardApply end.", false);
        return response;
    }

    /**
     * Sends to hcard.bind.final.check. No state ties the bind commands together, so this class
     * does not enforce any order among apply, face verify, final check and confirm.
     */
    @Override
    public BindHCardFinalCheckResponse finalCheckBindHCard(BindHCardFinalCheckRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardFinalCheck start.", false);
        String serverUrl = getServerAddress("hcard.bind.final.check",
            "HuaweiCard");
        BindHCardFinalCheckResponse response = new HCardRestClientRequest(request,
            "hcard.bind.final.check", mContext, serverUrl)
            .doRestClientRequest(BindHCardFinalCheckResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardFinalCheck end.", false);
        return response;
    }

    /**
     * Sends to hcard.bind.confirm and returns the plain base response, so only the base response
     * fields are available to the caller.
     */
    public HuaweiCardBaseResponse bindHCardConfirm(BindHCardConfirmRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardConfirm start.", false);
        String serverUrl = getServerAddress("hcard.bind.confirm",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.bind.confirm", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardConfirm end.", false);
        return response;
    }

    /**
     * Sends the face-verification request for binding to hcard.bind.face.verify and parses the
     * reply into BindHCardFaceVerifyResponse.
     */
    @Override
    public BindHCardFaceVerifyResponse verifyBindHCardFace(BindHCardFaceVerifyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardFaceVerify start.", false);
        String serverUrl = getServerAddress("hcard.bind.face.verify",
            "HuaweiCard");
        BindHCardFaceVerifyResponse response = new HCardRestClientRequest(request,
            "hcard.bind.face.verify", mContext, serverUrl)
            .doRestClientRequest(BindHCardFaceVerifyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHCardFaceVerify end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.bind and parses the reply into HCardAccountBindResponse.
     */
    @Override
    public HCardAccountBindResponse bindHCardAccount(HCardAccountBindRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "accountBind start.", false);
        String serverUrl = getServerAddress("hcard.account.bind",
            "HuaweiCard");
        HCardAccountBindResponse response = new HCardRestClientRequest(request,
            "hcard.account.bind", mContext, serverUrl)
            .doRestClientRequest(HCardAccountBindResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "accountBind end.", false);
        return response;
    }

    /**
     * Receives a wrapper rather than the request itself. The wrapper's new-user flag is read only
     * during validation, and only the wrapped HCardActiveApplyRequest is sent to
     * hcard.active.apply.
     */
    @Override
    public HCardActiveApplyResponse applyHCardActivation(HCardActiveApplyRequestPlus requestPlus) {
        LogHuaweiCard.info(TAG, logPrefix + "activeStatusQuery start.", false);
        // validateActiveParams returns true when the input must be rejected. In that case a fresh
        // response with returnCode -99 is returned with no server call and no end log line. For
        // example, a null requestPlus returns true at the first check, so the inner getter below
        // is never called on a null wrapper.
        if (validateActiveParams(requestPlus)) {
            HCardActiveApplyResponse response = new HCardActiveApplyResponse();
            response.returnCode = -99;
            return response;
        }
        String serverUrl = getServerAddress("hcard.active.apply",
            "HuaweiCard");
        // Reached only after validation passed, so gethCardActiveApplyRequest is known to be
        // non-null here.
        HCardActiveApplyResponse response = new HCardRestClientRequest(requestPlus.gethCardActiveApplyRequest(),
            "hcard.active.apply", mContext, serverUrl)
            .doRestClientRequest(HCardActiveApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "activeStatusQuery end.", false);
        return response;
    }

    /**
     * Returns true for input that applyHCardActivation must reject: a null wrapper, a null inner
     * request, or a new-user activation without face image content. Returns false otherwise. Being
     * final, it cannot be overridden, so subclasses keep the rule that applyHCardActivation relies
     * on.
     */
    public final boolean validateActiveParams(HCardActiveApplyRequestPlus request) {
        if (request == null) {
            return true;
        }
        // Optional.ofNullable keeps this debug line from throwing when the inner request is null
        // and logs an empty bankId instead; the actual null check follows, so this logging step
        // must stay null-safe.
        LogHuaweiCard.debug(TAG, "dealActiveUnknownErrorScene|bankId: "
            + Optional.ofNullable(request.gethCardActiveApplyRequest())
            .map(HuaweiCardRequest::getBankId).orElse(""), false);
        HCardActiveApplyRequest activeApplyRequest = request.gethCardActiveApplyRequest();
        // A wrapper without an inner request is rejected here; otherwise applyHCardActivation
        // would pass null as the request to HCardRestClientRequest.
        if (activeApplyRequest == null) {
            LogHuaweiCard.info(TAG, "the HCardActiveApplyRequest is empty!", false);
            return true;
        }
        /* 新人激活*/
        if (request.isNewUserActive() && (activeApplyRequest.getFaceAuthInfo() == null
            || TextUtils.isEmpty(activeApplyRequest.getFaceAuthInfo().getImageContent()))) {
            // TextUtils.isEmpty is true for both null and "", so a new-user activation needs face
            // info with a non-empty image content. Worked cases: new user with image content ""
            // returns true and is rejected; not a new user and no face info at all falls through
            // to false and is sent.
            LogHuaweiCard.info(TAG, "the param is null with new active!", false);
            return true;
        }
        return false;
    }

    /**
     * Sends to hcard.active.ability.query and parses the reply into
     * HCardActiveStatusQueryResponse; it has no guard, unlike applyHCardActivation.
     */
    @Override
    public HCardActiveStatusQueryResponse queryHCardActiveStatus(HCardActiveStatusQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "activeStatusQuery start.", false);
        String serverUrl = getServerAddress("hcard.active.ability.query",
                "HuaweiCard");
        HCardActiveStatusQueryResponse response = new HCardRestClientRequest(request,
                "hcard.active.ability.query", mContext, serverUrl)
                .doRestClientRequest(HCardActiveStatusQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "activeStatusQuery end.", false);
        return response;
    }

    /**
     * Both guard paths return a fresh non-null response; only the server path returns whatever
     * doRestClientRequest yields.
     */
    @Override
    @Nullable
    public HCardUserQueryResponse queryHCardUser(HCardUserQueryRequest request) {
        LogHuaweiCard.info(TAG, "queryUserInfo status begin", false);
        // The region check runs before the login check, so a logged-out user outside China gets
        // -123322, not -123321. Each guard skips the server call.
        if (!HuaweiCardSupportImpl.isChinaAccount(mContext)) {
            HCardUserQueryResponse response = new HCardUserQueryResponse();
            response.returnCode = -123322;
            LogHuaweiCard.info(TAG, "queryUserInfo not support outside China", false);
            return response;
        }
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            HCardUserQueryResponse response = new HCardUserQueryResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "queryUserInfo failed because user does not login", false);
            return response;
        }
        // These setters change the caller's own request object, so version "1.0" stays set on it
        // after the call. The request is first used here, so a null request gets past both guards
        // and throws a NullPointerException at this line.
        request.setVersion("1.0");
        // Turns on the request's token-failure retry flag; no other method in this class sets this
        // flag or the version.
        request.setNeedTokenFailRetry(true);
        String serverUrl = getServerAddress("hcard.user.query",
            "HuaweiCard");
        HCardUserQueryResponse response = new HCardRestClientRequest(request,
            "hcard.user.query", mContext, serverUrl)
            .doRestClientRequest(HCardUserQueryResponse.class);
        LogHuaweiCard.info(TAG, "queryUserInfo status end", false);
        return response;
    }

    /**
     * Sends to hcard.apply.step3. submitOpenCardApply takes the same request and response types
     * but targets hcard.apply.step3.bank, so the method the caller picks decides the command.
     */
    @Override
    public OpenCardApplyResponse applyOpenCard(OpenCardApplyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "iIdentifyQuery start.", false);
        String serverUrl = getServerAddress("hcard.apply.step3",
            "HuaweiCard");
        OpenCardApplyResponse response = new HCardRestClientRequest(request,
            "hcard.apply.step3", mContext, serverUrl)
            .doRestClientRequest(OpenCardApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "iIdentifyQuery end.", false);
        return response;
    }

    /**
     * Bank-side variant of the step-three application, sent to hcard.apply.step3.bank and parsed
     * into OpenCardApplyResponse.
     */
    @Override
    public OpenCardApplyResponse submitOpenCardApply(OpenCardApplyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "applyStepBank start.", false);
        String serverUrl = getServerAddress("hcard.apply.step3.bank",
            "HuaweiCard");
        OpenCardApplyResponse response = new HCardRestClientRequest(request,
            "hcard.apply.step3.bank", mContext, serverUrl)
            .doRestClientRequest(OpenCardApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "applyStepBank end.", false);
        return response;
    }

    /**
     * Guarded like queryBanksSupported: when no account is logged in, returnCode -123321 is
     * returned and the takeover query is never sent.
     */
    @Override
    public TakeoverQueryResponse queryTakeover(TakeoverQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "transferQuery start.", false);
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            TakeoverQueryResponse response = new TakeoverQueryResponse();
            response.returnCode = -123321;
            LogHuaweiCard.error(TAG, "transferQuery failed because user does not login", false);
            return response;
        }
        String serverUrl = getServerAddress("hcard.account.takeover.query",
            "HuaweiCard");
        TakeoverQueryResponse response = new HCardRestClientRequest(request,
            "hcard.account.takeover.query", mContext, serverUrl)
            .doRestClientRequest(TakeoverQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "transferQuery end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.takeover.apply and parses the reply into TakeoverApplyResponse, with
     * no login guard, unlike queryTakeover.
     */
    @Override
    public TakeoverApplyResponse applyTakeover(TakeoverApplyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverApply start.", false);
        String serverUrl = getServerAddress("hcard.account.takeover.apply",
            "HuaweiCard");
        TakeoverApplyResponse response = new HCardRestClientRequest(request,
            "hcard.account.takeover.apply", mContext, serverUrl)
            .doRestClientRequest(TakeoverApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverApply end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.transfer.verify and parses the reply into the shared
     * FaceVerifyResponse type rather than an open-card-specific one.
     */
    @Override
    public FaceVerifyResponse verifyTransferFace(TransferVerifyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "transferVerify start.", false);
        String serverUrl = getServerAddress("hcard.account.transfer.verify",
            "HuaweiCard");
        FaceVerifyResponse response = new HCardRestClientRequest(request,
            "hcard.account.transfer.verify", mContext, serverUrl)
            .doRestClientRequest(FaceVerifyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "transferVerify end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.transfer.confirm and returns only the base response.
     */
    @Override
    public HuaweiCardBaseResponse confirmTransfer(TransferComfirmRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "transferConfirm start.", false);
        String serverUrl = getServerAddress("hcard.account.transfer.confirm",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.account.transfer.confirm", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "transferConfirm end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.takeover.active and returns only the base response; no takeover state
     * is kept between this call and the other takeover calls.
     */
    @Override
    public HuaweiCardBaseResponse activateTakeover(TakeoverActiveRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverActive start.", false);
        String serverUrl = getServerAddress("hcard.account.takeover.active",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.account.takeover.active", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverActive end.", false);
        return response;
    }

    /**
     * Sends to hcard.account.takeover.confirm and returns only the base response.
     */
    @Override
    public HuaweiCardBaseResponse confirmTakeover(TakeoverConfirmRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverConfirm start.", false);
        String serverUrl = getServerAddress("hcard.account.takeover.confirm",
            "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
            "hcard.account.takeover.confirm", mContext, serverUrl)
            .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindHcardTakeoverConfirm end.", false);
        return response;
    }

    /**
     * The Huawei Card account's status, basic card information and stop-service notice.
     */
    public AccountStatusQueryResponse queryAccountStatus(AccountStatusQueryRequest request) {
        // Sends to hcard.account.status.query with no login guard, so the request is built and
        // sent even when no account is logged in.
        LogHuaweiCard.info(TAG, logPrefix + "accountStatusQuery start.", false);
        String serverUrl = getServerAddress("hcard.account.status.query",
            "HuaweiCard");
        AccountStatusQueryResponse response = new HCardRestClientRequest(request,
            "hcard.account.status.query", mContext, serverUrl)
            .doRestClientRequest(AccountStatusQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "accountStatusQuery end.", false);
        return response;
    }

    /**
     * Sends to hcard.company.recommend and parses the reply into CompanyRecommendResponse.
     */
    @Override
    public CompanyRecommendResponse queryCompanyRecommend(CompanyRecommendRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "companyRecommend start.", false);
        String serverUrl = getServerAddress("hcard.company.recommend",
            "HuaweiCard");
        CompanyRecommendResponse response = new HCardRestClientRequest(request,
            "hcard.company.recommend", mContext, serverUrl)
            .doRestClientRequest(CompanyRecommendResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "companyRecommend end.", false);
        return response;
    }

    /**
     * Sends to hcard.reward.package.list and parses the reply into RewardPackageListResponse, with
     * no guard before the call.
     */
    @Override
    public RewardPackageListResponse queryRewardPackageList(RewardPackageListRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "queryRewardPackage start.", false);
        String serverUrl = getServerAddress("hcard.reward.package.list",
            "HuaweiCard");
        RewardPackageListResponse response = new HCardRestClientRequest(request,
            "hcard.reward.package.list", mContext, serverUrl)
            .doRestClientRequest(RewardPackageListResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "queryRewardPackage end.", false);
        return response;
    }
}
