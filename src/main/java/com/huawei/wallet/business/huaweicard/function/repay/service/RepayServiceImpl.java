/*
 * Client-side calls for bound repayment cards and repayment settings: checking a card number,
 * adding a card in two steps (apply, then confirm with an OTP code id), listing, disabling and
 * deleting bound cards, setting and querying the repayment configuration, querying supported
 * issuers and trialling a repayment day. Each method logs a start line, may validate the request
 * locally and return an error response without any network call, and otherwise gets the endpoint
 * from getServerAddress for a command key. It then sends the request under that same key through a
 * rest client request object and returns the parsed response. The logPrefix field is instance
 * state read by every method's log lines and is set and cleared through the process-prefix pair.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.request.CheckPaychangeBankNumRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardCheckRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardDisableRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.DeleteBindCardRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.QueryBindCardListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayDayTrialReqest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.SupportIssuerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardDisableResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.DeleteBindCardResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.QueryBindCardListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingConfigResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.SupportIssuerQueryResponse;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class RepayServiceImpl extends CommonCardServer implements RepayService {
    /**
     * Inclusive upper bound on the card number length that checkBindCard, addBindCardApply and
     * checkPaychangeBankNum accept before sending anything; a 21-character number is rejected
     * locally with returnCode -99.
     */
    public static final int MAX_LENGTH = 20;

    public static final int MIN_LENGTH = 1;

    public static final String TAG = "RepayServiceImpl";

    /**
     * Holds the trace id from the last setProcessPrefix call and is the first part of logPrefix.
     */
    public String processPrefix = "";

    /**
     * Prepended to the start and end log lines of every request method, so it carries the trace id
     * into this class's logs; empty until setProcessPrefix runs.
     */
    public String logPrefix = "";

    public RepayServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void setProcessPrefix(String traceId, String spanId) {
        // With traceId "t1", logPrefix becomes "t1RepayServiceImpl:"; the trace id and the tag are
        // joined with no separator.
        processPrefix = traceId;
        logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields makes later log lines carry no trace id until setProcessPrefix is
        // called again.
        processPrefix = "";
        logPrefix = "";
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public BindCardCheckResponse checkBindCard(BindCardCheckRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "checkBindCard start.", false);
        // A null, empty or over-20-character card number gets a fresh response with returnCode
        // -99, and the request never reaches the server; a null request itself throws
        // NullPointerException on this line.
        if (request.getCardNo() == null || request.getCardNo().length() < 1 || request.getCardNo().length() > MAX_LENGTH) {
            BindCardCheckResponse response = new BindCardCheckResponse();
            response.returnCode = -99;
            LogHuaweiCard.info(TAG, "cardNo length must between 0 to 20", false);
            return response;
        }
        // The same command key resolves the address and names the request's command, so both
        // strings must be changed together.
        String checkeUrl = getServerAddress("hcard.bindcard.check", "HuaweiCard");
        BindCardCheckResponse response2 = new HCardRestClientRequest(request, "hcard.bindcard.check", this.mContext, checkeUrl).doRestClientRequest(BindCardCheckResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "checkBindCard end.", false);
        return response2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public AddBindCardApplyResponse addBindCardApply(AddBindCardApplyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "addBindCardApply start.", false);
        // The pan goes through the same 1-to-20 length rule as the card number in checkBindCard,
        // with the same -99 result on failure.
        if (request.getPan() == null || request.getPan().length() < 1 || request.getPan().length() > MAX_LENGTH) {
            AddBindCardApplyResponse response = new AddBindCardApplyResponse();
            response.returnCode = -99;
            LogHuaweiCard.info(TAG, "param error, error info: pan: String length must be between 1 and 20.", false);
            return response;
        }
        String addUrl = getServerAddress("hcard.bindcard.add.apply", "HuaweiCard");
        AddBindCardApplyResponse response2 = new HCardRestClientRequest(request, "hcard.bindcard.add.apply", this.mContext, addUrl).doRestClientRequest(AddBindCardApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "addBindCardApply end.", false);
        return response2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public AddBindCardConfirmResponse addBindCardConfirm(AddBindCardConfirmRequest requst) {
        LogHuaweiCard.info(TAG, logPrefix + "addBindCardConfirm start.", false);
        // The confirm step needs OTP info with a non-empty code id; null OTP info, or a null or
        // empty code id, yields returnCode -99 locally.
        if (requst.getOtpInfo() == null || TextUtils.isEmpty(requst.getOtpInfo().getCodeId())) {
            AddBindCardConfirmResponse rsp = new AddBindCardConfirmResponse();
            rsp.returnCode = -99;
            LogHuaweiCard.info(TAG, "add bind card confirm otp codeId is empty,plz check", false);
            return rsp;
        }
        String addUrl = getServerAddress("hcard.bindcard.add.confirm", "HuaweiCard");
        AddBindCardConfirmResponse rsp2 = new HCardRestClientRequest(requst, "hcard.bindcard.add.confirm", this.mContext, addUrl).doRestClientRequest(AddBindCardConfirmResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "addBindCardConfirm end.", false);
        return rsp2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public QueryBindCardListResponse queryBindCardList(QueryBindCardListRequest request) {
        String url;
        LogHuaweiCard.info(TAG, logPrefix + "queryBindCardList start.", false);
        // Only a logged-in account may list bound cards; otherwise the method returns returnCode
        // -123321, logs an error and sends nothing.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            QueryBindCardListResponse rsp = new QueryBindCardListResponse();
            rsp.returnCode = -123321;
            LogHuaweiCard.error(TAG, "queryBindCardList failed because user does not login", false);
            return rsp;
        }
        // Only a bankId exactly equal to "LITE" selects the lite query command, because
        // TextUtils.equals is case-sensitive and accepts null; any other value, including null,
        // uses the standard query. The chosen key then serves both for the address lookup and for
        // the request command.
        if (TextUtils.equals("LITE", request.getBankId())) {
            url = "hcard.lite.bindcard.query";
        } else {
            url = "hcard.bindcard.query";
        }
        String queryUrl = getServerAddress(url, "HuaweiCard");
        QueryBindCardListResponse rsp2 = new HCardRestClientRequest(request, url, this.mContext, queryUrl).doRestClientRequest(QueryBindCardListResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "queryBindCardList end.", false);
        return rsp2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public BindCardDisableResponse disableBindCard(BindCardDisableRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "bindCardDisable start.", false);
        // No local validation here: the request goes to the server unchanged, and any rejection
        // comes back in the server response.
        String disableUrl = getServerAddress("hcard.wait.bindcard.disable", "HuaweiCard");
        BindCardDisableResponse request2 = new HCardRestClientRequest(request, "hcard.wait.bindcard.disable", this.mContext, disableUrl).doRestClientRequest(BindCardDisableResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindCardDisable end.", false);
        return request2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public RepaySettingConfigResponse configRepaySetting(RepaySettingConfigRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "repaySettingConfig start.", false);
        String configUrl = getServerAddress("hcard.repay.config.set", "HuaweiCard");
        // Unlike queryRepaySetting, this call makes no login or field check before sending.
        RepaySettingConfigResponse response = new HCardRestClientRequest(request, "hcard.repay.config.set", this.mContext, configUrl).doRestClientRequest(RepaySettingConfigResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "repaySettingConfig end.", false);
        return response;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public CheckPaychangeBankNumResponse checkPaychangeBankNum(CheckPaychangeBankNumRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "CheckPaychangeBank start.", false);
        // The card number is checked with the same null and 1-to-20 length rule as checkBindCard,
        // and failure gives returnCode -99.
        if (request.getCardNo() == null || request.getCardNo().length() < 1 || request.getCardNo().length() > MAX_LENGTH) {
            CheckPaychangeBankNumResponse response = new CheckPaychangeBankNumResponse();
            response.returnCode = -99;
            LogHuaweiCard.info(TAG, "cardNo length must between 0 to 20", false);
            return response;
        }
        // This is the only call here that uses a different service name for the address and the
        // generic HttpRestClientRequest instead of HCardRestClientRequest.
        String checkeUrl = getServerAddress("coin.bankcard.check", "PayChange");
        CheckPaychangeBankNumResponse response2 = new HttpRestClientRequest(request, "coin.bankcard.check", this.mContext, checkeUrl).doRestClientRequest(CheckPaychangeBankNumResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "CheckPaychangeBank end.", false);
        return response2;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public RepaySettingQueryResponse queryRepaySetting(@NonNull RepaySettingQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "queryRepaySettingStatus start.", false);
        // The login check runs before the bankId check, so a logged-out caller gets -123321 even
        // when bankId is also empty.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            RepaySettingQueryResponse rsp = new RepaySettingQueryResponse();
            rsp.returnCode = -123321;
            LogHuaweiCard.error(TAG, "queryRepaySettingStatus failed because user does not login", false);
            return rsp;
        } else if (TextUtils.isEmpty(request.getBankId())) {
            // For an empty or null bankId this branch returns a fresh response with returnCode
            // left at its default rather than set to an error code, and it writes no end log line.
            LogHuaweiCard.error(TAG, logPrefix + "bankId in request is null...", false);
            return new RepaySettingQueryResponse();
        } else {
            String configUrl = getServerAddress("hcard.repay.config.query", "HuaweiCard");
            RepaySettingQueryResponse response = new HCardRestClientRequest(request, "hcard.repay.config.query", this.mContext, configUrl).doRestClientRequest(RepaySettingQueryResponse.class);
            LogHuaweiCard.info(TAG, logPrefix + "queryRepaySettingStatus end.", false);
            return response;
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public SupportIssuerQueryResponse querySupportIssuer(SupportIssuerQueryRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "supportIssuerQuery start.", false);
        // Takes the request as given, with no login or field check, and returns whatever the
        // server responds.
        String configUrl = getServerAddress("hcard.bindcard.supportissuer.query", "HuaweiCard");
        SupportIssuerQueryResponse response = new HCardRestClientRequest(request, "hcard.bindcard.supportissuer.query", this.mContext, configUrl).doRestClientRequest(SupportIssuerQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "supportIssuerQuery end.", false);
        return response;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public DeleteBindCardResponse deleteBindCard(DeleteBindCardRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "deleteBindCard start.", false);
        // Deletion sends the request unchanged; which card gets removed depends only on the
        // request's own fields.
        String configUrl = getServerAddress("hcard.bindcard.delete", "HuaweiCard");
        DeleteBindCardResponse response = new HCardRestClientRequest(request, "hcard.bindcard.delete", this.mContext, configUrl).doRestClientRequest(DeleteBindCardResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "deleteBindCard end.", false);
        return response;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.service.RepayService
    public RepayDayTrialResponse repayDayTrial(RepayDayTrialReqest request) {
        LogHuaweiCard.info(TAG, logPrefix + "repayDayTrial start.", false);
        // Like the other unchecked calls, this sends the request straight to its command and
        // returns the parsed response.
        String configUrl = getServerAddress("hcard.repay.day.trial", "HuaweiCard");
        RepayDayTrialResponse response = new HCardRestClientRequest(request, "hcard.repay.day.trial", this.mContext, configUrl).doRestClientRequest(RepayDayTrialResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "repayDayTrial end.", false);
        return response;
    }
}
