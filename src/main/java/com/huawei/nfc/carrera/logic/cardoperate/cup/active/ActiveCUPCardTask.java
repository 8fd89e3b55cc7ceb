/*
 * Verifies a card with the bank-card server so it can be activated. It looks up the card by refId
 * and sends the secure element's CPLC, the SMS code and the mode as a request of type
 * "nfc.verifing". It then turns the server result into an integer task code and posts that code,
 * with any ErrorInfo, through HandleActiveCardResultTask. The server result code is mapped by a
 * chain of four checks, each handling its own codes and passing the rest on. Some failures write a
 * failure log, and a set of nullified-card codes also marks the card locally and clears its local
 * data.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.active;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.VerifiyCUPRequest;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ActiveCUPCardTask extends ActiveCUPCardBaseTask {
    public static final String TAG = "ActiveCUPCardTask|";

    /**
     * Receives the single postResult call made at the end of activeCard.
     */
    public final HandleActiveCardResultTask resultTask;

    /**
     * Built in a field initializer, which runs after super(context), so this.context is already
     * set here.
     */
    public final BankCardServerApi bankCardServer = new BankCardServer(this.context);

    /**
     * Chooses both the branch used in activeCard ("11" or "12") and the card brand sent to the
     * server; a missing key leaves it null.
     */
    public String mode;

    public final String smsCode;

    public final String refId;

    public ActiveCUPCardTask(Context context, Map<String, String> map, HandleActiveCardResultTask handleActiveCardResultTask) {
        super(context);
        this.resultTask = handleActiveCardResultTask;
        // Keys missing from the map give null values; the constructor does not check them.
        this.refId = map.get("refId");
        this.smsCode = map.get("smsCode");
        this.mode = map.get("mode");
    }

    @Override
    public void activeCard() {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByRefId(this.refId);
        // The card must already be in local storage; otherwise the result is -7, and the ErrorInfo
        // carries the code "-7" as text.
        if (cardInfo == null) {
            LogC.info(TAG, getSubProcessPrefix() + "prepare before active, card download err.", false);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(-7));
            this.resultTask.postResult(-7, errorInfo);
        } else {
            // This empty ErrorInfo is posted as it is unless a server response replaces it.
            ErrorInfo errorInfo2 = new ErrorInfo();
            int i;
            // Cards in one of the listed statuses are answered with result 0 and null error info,
            // and no server request is sent.
            if (isUnsupportedCard(cardInfo)) {
                LogC.info(TAG, getSubProcessPrefix() + "prepare before active, card download err.", false);
                this.resultTask.postResult(0, null);
                return;
            }
            HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021009", cardInfo.getIssuerId(), BankHianalyticsUtil.getEntranceChannel(this.context));
            // The scene id becomes the id built for "Wallet_021009" with "001" appended.
            sceneInfo.setSceneId(sceneInfo.getSceneId() + "001");
            sceneInfo.setCardType("" + cardInfo.getCardType());
            sceneInfo.setConvergenceMode(ConvergenceUtil.getConvergenceMode(this.context));
            // A convergence id is attached only when the convergence type is "4".
            if (TextUtils.equals(ConvergenceManager.getInstance().getConvergenceType(), "4")) {
                sceneInfo.setConvergenceId(ConvergenceManager.getInstance().getConvergenceId());
            }
            BankHianalyticsUtil.reportSceneStart(sceneInfo);
            // The server response is returned directly, so the result is handled on this same
            // thread before anything is posted.
            CardServerBaseResponse response = requestVerifyOnCup();
            // A null response always gives -99, but scene failure and the analytics event are
            // reported only in mode "11".
            if (response == null) {
                Map hashMap = new HashMap();
                hashMap.put("fail_code", "ActiveCUPCardTask verifyOnCUP response is null");
                LogC.error(TAG, getSubProcessPrefix() + "ActiveCUPCardTask verifyOnCUP response is null", null, 907125760, hashMap, false, false);
                if (TextUtils.equals(this.mode, "11")) {
                    sceneInfo.setErrorCode("1001090221");
                    sceneInfo.setErrorDesc("ActiveCUPCardTask verifyOnCUP response is null");
                    BankHianalyticsUtil.reportSceneFailure(sceneInfo);
                    WalletHiAnalytics.onEvent(0, "bankcard_union_active", sceneInfo.toLogMap());
                }
                i = -99;
            } else {
                errorInfo2 = response.getErrorInfo();
                LogC.info(TAG, getSubProcessPrefix() + "Verify cup card end, result " + response.getResultCode() + " " + response.getResultDesc(), false);
                // Stays -99 when mode is neither "11" nor "12", so any other mode is reported as
                // an unknown failure.
                i = -99;
                if (TextUtils.equals(this.mode, "11")) {
                    i = handleVerifyResultWithReport(response, sceneInfo);
                }
                if (TextUtils.equals(this.mode, "12")) {
                    i = handleVerifyResult(response, this.refId);
                }
            }
            // Runs once on every path except the unsupported-card return, which has already posted
            // its own result.
            this.resultTask.postResult(i, errorInfo2);
        }
    }

    /**
     * Returns true only when the card status is 2, 95, 96 or 93; every other status lets
     * activation go on.
     */
    public final boolean isUnsupportedCard(BaseCardInfo baseCardInfo) {
        if (!(2 == baseCardInfo.getCardStatus() || 95 == baseCardInfo.getCardStatus() || 96 == baseCardInfo.getCardStatus() || 93 == baseCardInfo.getCardStatus())) {
            return false;
        }
        return true;
    }

    public final CardServerBaseResponse requestVerifyOnCup() {
        VerifiyCUPRequest verifiyCUPRequest = new VerifiyCUPRequest();
        verifiyCUPRequest.setCplc(ESEApiFactory.createEseApi(this.context).getCplc());
        verifiyCUPRequest.setCardRefId(this.refId);
        // The SMS code travels as the request's optValue, and the mode travels as its cardBrand.
        verifiyCUPRequest.setOptValue(this.smsCode);
        verifiyCUPRequest.setCardBrand(this.mode);
        return this.bankCardServer.sendCardRequest("nfc.verifing", verifiyCUPRequest, CardServerBaseResponse.class);
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
        super.setProcessPrefix(str, TAG);
    }

    @Override
    public int convertResponseCode(CardServerBaseResponse cardServerBaseResponse) {
        int d = BankCardServerUtil.getResultCode(cardServerBaseResponse);
        int b = checkVerifyResult(d);
        if (b == -99) {
            return checkServerError(d);
        }
        return b;
    }

    /**
     * Every call first resets failReason to the success text, so failReason always describes the
     * last code checked.
     */
    public final int checkVerifyResult(int i) {
        this.failReason = "ActiveCUPCardTask verifyOnCUP success";
        LogC.info(TAG, getSubProcessPrefix() + "ActiveCUPCardTask result: " + i, false);
        if (i == -2) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP failed connect error";
            return -2;
        } else if (i == -1) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP failed no network";
            return -1;
        } else if (i == 0 || i == 1613) {
            NfcHianalyticsUtil.recordOpenBankCardVerifyTime();
            if (updateCardAfterVerify(this.refId)) {
                return 0;
            }
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: card has already verified";
            reportActiveFailure(i, this.failReason);
            return -99;
        } else if (i == 3612) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: auth code un-match";
            reportActiveFailure(i, this.failReason);
            return -4;
        } else if (i == 3613) {
            NfcHianalyticsUtil.recordOpenBankCardVerifyTime();
            if (updateCardAfterVerify(this.refId)) {
                return 0;
            }
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: card has already verified";
            reportActiveFailure(i, this.failReason);
            return -99;
        } else if (i == 3614) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: auth code lose efficacy";
            reportActiveFailure(i, this.failReason);
            return -3;
        } else {
            // Unmatched codes are not reported here; returning -99 makes convertResponseCode go on
            // to checkServerError.
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: unknown error";
            return -99;
        }
    }

    public final int checkServerError(int i) {
        this.failReason = "ActiveCUPCardTask verifyOnCUP success";
        LogC.info(TAG, getSubProcessPrefix() + "ActiveCUPCardTask result: " + i, false);
        // Result -4 gives -6 and is logged directly with its own event id instead of through
        // reportActiveFailure.
        if (i == -4) {
            Map<String, String> hashMap = new HashMap<>();
            this.failReason = "ActiveCUPCardTask  verifyOnCUP doActivityCUPCard server overload 503";
            hashMap.put("fail_reason", "ActiveCUPCardTask  verifyOnCUP doActivityCUPCard server overload 503");
            LogC.error(TAG, this.failReason, null, 907125826, hashMap, true, false);
            return -6;
        } else if (i == 3102) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: bank system error";
            reportActiveFailure(i, this.failReason);
            return -10;
        } else if (i == 3343 || i == 1342 || i == 1343 || i == 3609) {
            // The card space is cleaned before the failure is reported, so reportActiveFailure
            // looks up the card again after its status has been updated.
            cleanUpCardSpace();
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: card has already nullified on server";
            reportActiveFailure(i, this.failReason);
            return -9;
        } else if (i == 3605) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: reach auth time limits";
            reportActiveFailure(i, this.failReason);
            return -11;
        } else if (i == 3608) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: no_application_permission";
            reportActiveFailure(i, this.failReason);
            return -12;
        } else {
            // Codes not matched here are passed on to the next check.
            return checkRequestError(i);
        }
    }

    public final int checkRequestError(int i) {
        this.failReason = "ActiveCUPCardTask verifyOnCUP success";
        LogC.info(TAG, getSubProcessPrefix() + "ActiveCUPCardTask result: " + i, false);
        if (i == 1) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed:parameter error";
            reportActiveFailure(i, this.failReason);
            return -13;
        } else if (i == 99) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed:low client version";
            reportActiveFailure(i, this.failReason);
            return -18;
        } else if (i == 3104) {
            this.failReason = "ActiveCUPCardTask  verifyOnCUP verify on CUP failed: bank system error";
            reportActiveFailure(i, this.failReason);
            return -19;
        } else if (i == 3) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed:server inner error";
            reportActiveFailure(i, this.failReason);
            return -15;
        } else if (i == 4) {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed:no access permission";
            reportActiveFailure(i, this.failReason);
            return -16;
        } else {
            // Codes not matched here are passed on to the last check.
            return checkOtherError(i);
        }
    }

    /**
     * Last step of the chain: 3115 gives -20, and every other code is reported and gives -99.
     */
    public final int checkOtherError(int i) {
        this.failReason = "ActiveCUPCardTask verifyOnCUP success";
        LogC.info(TAG, getSubProcessPrefix() + "ActiveCUPCardTask result: " + i, false);
        if (i == 3115) {
            this.failReason = "ActiveCUPCardTask  verifyOnCUP verify on CUP failed: response timeout";
            reportActiveFailure(i, this.failReason);
            return -20;
        } else {
            this.failReason = "ActiveCUPCardTask verifyOnCUP verify on CUP failed: unknown error";
            reportActiveFailure(i, this.failReason);
            return -99;
        }
    }

    /**
     * Nothing is logged when the card can no longer be found by refId; otherwise the reason, code
     * and card fields go out under event id 907125760.
     */
    public final void reportActiveFailure(int i, String str) {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByRefId(this.refId);
        if (cardInfo == null) {
            LogC.info(TAG, getSubProcessPrefix() + "active failed, but no ta info.", false);
            return;
        }
        // The sub-process prefix is added here, so callers pass the bare reason.
        String str2 = getSubProcessPrefix() + str;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", str2);
        hashMap.put("fail_code", String.valueOf(i));
        hashMap.put("cardType", String.valueOf(cardInfo.getCardType()));
        hashMap.put("issuerId", cardInfo.getIssuerId());
        hashMap.put("productId", cardInfo.getProductId());
        hashMap.put("cardAid", cardInfo.getAid());
        LogC.error(TAG, str2, null, 907125760, hashMap, false, false);
    }

    public final void cleanUpCardSpace() {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByRefId(this.refId);
        if (cardInfo == null) {
            LogC.info(TAG, getSubProcessPrefix() + "active failed, but no card info.", false);
            return;
        }
        // Status 3 is written first; the card list is refreshed and the local data for the card's
        // AID is cleared only when that update succeeds.
        if (updateCardStatus(this.refId, 3)) {
            Router.getCardListApi(this.context).refreshCardList("bankCard");
            Router.getCardLostManager(this.context).clearNullifiedCardLocalInfo(cardInfo.getAid(), null, null, "CleanSpace");
        }
    }
}
