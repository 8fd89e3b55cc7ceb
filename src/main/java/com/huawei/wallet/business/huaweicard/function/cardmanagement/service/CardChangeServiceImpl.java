/*
 * Carries out each card-management operation as one blocking REST call. The server URL for an
 * operation key comes from getServerAddress, inherited from CommonCardServer. An
 * HCardRestClientRequest is then built from the request, the same key, mContext and that URL, and
 * the reply is parsed into the method's response class. Apart from the two prefix strings no state
 * survives between calls. The task classes create a fresh instance per call, so in those calls the
 * prefixes stay empty.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardChangeStateRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardAccountCertifiedValidityRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardUnlockRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardUnlockResponse;

public class CardChangeServiceImpl extends CommonCardServer implements CardChangeService {
    public static final String LOG_TAG = "OpenCardServiceImpl";
    /**
     * Empty until setProcessPrefix runs; it is then processPrefix followed by LOG_TAG and a colon.
     * Only the end logs of applyLost, unlockCard, confirmLost, queryAccountCertifiedValidity and
     * changeCardState prepend it.
     */
    public String logPrefix = "";
    public String processPrefix = "";

    /**
     * The context goes to CommonCardServer and is later passed as mContext to every REST request.
     */
    public CardChangeServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both strings so that later log lines carry no process prefix.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String appName) {
        this.processPrefix = processPrefix;
        // appName is ignored. For example, processPrefix "P1" yields the log prefix
        // "P1OpenCardServiceImpl:".
        this.logPrefix = this.processPrefix + LOG_TAG + ":";
    }

    @Override
    public CardLostApplyResponse applyLost(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info(LOG_TAG, "applyLost start.", false);
        // The same operation key is used for both the URL lookup and the request, so the call goes
        // to the endpoint configured for that operation. Each method below follows this pattern
        // with its own key.
        String urlString = getServerAddress("hcard.loss.apply", "HuaweiCard");
        // The result of doRestClientRequest is returned unchecked. The task callers treat a null
        // return as failure and substitute returnCode -99.
        CardLostApplyResponse cardLostApplyResponse = new HCardRestClientRequest(request, "hcard.loss.apply", this.mContext, urlString).doRestClientRequest(CardLostApplyResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "applyLost end.", false);
        return cardLostApplyResponse;
    }

    @Override
    public CardLostActiveResponse activateLostCard(CardLostActiveRequest request) {
        LogHuaweiCard.info(LOG_TAG, "cardChangeLostActive start.", false);
        String urlString = getServerAddress("hcard.newaccount.active", "HuaweiCard");
        CardLostActiveResponse cardLostActiveResponse = new HCardRestClientRequest(request, "hcard.newaccount.active", this.mContext, urlString).doRestClientRequest(CardLostActiveResponse.class);
        LogHuaweiCard.info(LOG_TAG, "cardChangeLostActive end.", false);
        return cardLostActiveResponse;
    }

    @Override
    public HcardUnlockResponse unlockCard(HcardUnlockRequest request) {
        LogHuaweiCard.info(LOG_TAG, "cardUnlock start.", false);
        String urlString = getServerAddress("hcard.account.unlock", "HuaweiCard");
        // The unlock reply is returned as parsed, with no check of its returnCode here.
        HcardUnlockResponse hcardUnlockResponse = new HCardRestClientRequest(request, "hcard.account.unlock", this.mContext, urlString).doRestClientRequest(HcardUnlockResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "cardUnlock end.", false);
        return hcardUnlockResponse;
    }

    @Override
    public CardManagerChangeResponse confirmLost(CardLostConfirmRequest request) {
        LogHuaweiCard.info(LOG_TAG, "confirmLost start.", false);
        String urlString = getServerAddress("hcard.loss.confirm", "HuaweiCard");
        // The loss confirmation is sent under its own key, separate from the report-loss key used
        // by reportLost.
        CardManagerChangeResponse cardManagerChangeResponse = new HCardRestClientRequest(request, "hcard.loss.confirm", this.mContext, urlString).doRestClientRequest(CardManagerChangeResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "confirmLost end.", false);
        return cardManagerChangeResponse;
    }

    @Override
    public HcardAccountCertifiedValidityResponse queryAccountCertifiedValidity(HcardAccountCertifiedValidityRequest request) {
        LogHuaweiCard.info(LOG_TAG, "accountCertifiedValidityQuery start.", false);
        String urlString = getServerAddress("hcard.certified.validity.query", "HuaweiCard");
        // The query result is not cached here; AccountCertifiedValidityTask decides whether to
        // store it in HcardAccountCertifiedValidityManager.
        HcardAccountCertifiedValidityResponse response = new HCardRestClientRequest(request, "hcard.certified.validity.query", this.mContext, urlString).doRestClientRequest(HcardAccountCertifiedValidityResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "accountCertifiedValidityQuery end.", false);
        return response;
    }

    @Override
    public CardManagerChangeResponse reportLost(CardLostRequest request) {
        LogHuaweiCard.info(LOG_TAG, "cardChangeToLost start.", false);
        String urlString = getServerAddress("hcard.account.report.loss", "HuaweiCard");
        CardManagerChangeResponse cardManagerChangeResponse = new HCardRestClientRequest(request, "hcard.account.report.loss", this.mContext, urlString).doRestClientRequest(CardManagerChangeResponse.class);
        LogHuaweiCard.info(LOG_TAG, "cardChangeToLost end.", false);
        return cardManagerChangeResponse;
    }

    @Override
    public CardManagerChangeResponse changeCardState(CardChangeStateRequest request) {
        LogHuaweiCard.info(LOG_TAG, "cardChangeState start.", false);
        // changeCardState reuses the account lock key, so any state change requested through it
        // reaches the lock endpoint.
        String serverUrl = getServerAddress("hcard.account.lock", "HuaweiCard");
        CardManagerChangeResponse cardManagerChangeResponse = new HCardRestClientRequest(request, "hcard.account.lock", this.mContext, serverUrl).doRestClientRequest(CardManagerChangeResponse.class);
        LogHuaweiCard.info(LOG_TAG, this.logPrefix + "cardChangeState end.", false);
        return cardManagerChangeResponse;
    }
}
