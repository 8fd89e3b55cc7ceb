/*
 * Moves bank cards onto this device through the wallet card server, and also prechecks a card,
 * applies for QR payment and fetches a UnionPay OTP; it additionally routes card activation and
 * builds analytics reports. Each server action comes as a pair: an async method that only
 * schedules work on ThreadPoolFactory, and a request method that builds the request, blocks on
 * BankCardServer.sendCardRequest and passes the result to a callback. Every request identifies the
 * device the same way: by the eSE CPLC when CommonUtil.isSupportEse() is true, otherwise by device
 * id and device type. A null server response is replaced by BankCardServerUtil.nullResponseError
 * before the callback runs, and reportEvent turns outcomes into analytics scene reports.
 */
package com.huawei.wallet.bankcard.bindcard.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.request.GetUnionPayQuickPassOtpRequest;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPCheckerStrategy;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.SourceCardInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindBatchMigrationCardsRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindPreCheckRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.Token1QRApplyRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindPreCheckResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

/**
 * Stateless holder of static helpers; nothing is shared between calls except LOG_TAG, so the
 * methods can be called from any thread in any order.
 */
public class ConvergenceBackupUtil {
    /**
     * Used both as the log tag and as the tag passed to ThreadPoolFactory.execute for every
     * background task here.
     */
    public static final String LOG_TAG = "ConvergenceBackupUtil";

    /**
     * Chooses how to activate a card from its two pay statuses, both read by wallet card id. It
     * returns without acting when the NFC status is 2. When the QR status is 2, it tries to open
     * NFC. In every other case it starts the HP checker flow.
     */
    public static void activateBankCard(Activity activity, @NonNull UniCardInfo cardInfo, int sceneType) {
        int nfcPayStatus = CardUtil.getNfcPayStatus(cardInfo.getWalletCardId());
        int qrPayStatus = CardUtil.getQrPayStatus(cardInfo.getWalletCardId());
        StringBuilder stringBuilder = new StringBuilder();
        String str = LOG_TAG;
        stringBuilder.append("activeBankCard, qrPayStatus is ");
        stringBuilder.append(qrPayStatus);
        stringBuilder.append(", nfcPayStatus is ");
        stringBuilder.append(nfcPayStatus);
        LogC.info(str, stringBuilder.toString(), false);
        // NFC status is checked first, so a card whose NFC status and QR status are both 2 takes
        // this early return and never reaches the QR branch.
        if (nfcPayStatus == 2) {
            return;
        }
        if (qrPayStatus == 2) {
            // Without eSE support the QR-active card gets no action at all, yet the method still
            // returns, so the HP checker flow below never runs for it.
            if (CommonUtil.isSupportEse()) {
                CardDetailPresenterImp.dealOpenNfc(activity, cardInfo, sceneType);
            }
            return;
        }
        // The guide info asks the strategy to activate the card without showing the guide screen;
        // the report is sent before startProcess so it is recorded even if the process fails.
        HPCheckerStrategy hpStrategy = new HPCheckerStrategy(activity);
        GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(cardInfo, sceneType);
        guideBindCardInfo.setShowGuide(false);
        guideBindCardInfo.setActivateCard(true);
        ConvergenceBindCardReportUtils.reportBackupBindCardStatus(guideBindCardInfo.getCardInfo());
        hpStrategy.startProcess(guideBindCardInfo);
    }

    /**
     * Validates the input on the caller's thread, so an invalid call gets its error callback
     * synchronously, while a valid call gets its callback later on a pool thread.
     */
    public static void migrateCardsAsync(String bindSceneType, String bindToken, boolean freeTokenVerify, List<CardApplyInfo> cardApplyInfoList, @NonNull CommOneCallback<QuickBindBatchMigrationCardsResponse> callback) {
        // Scene type "5" requires a bind token
        if (ListUtils.isEmpty(cardApplyInfoList) || (TextUtils.equals(bindSceneType, "5") && TextUtils.isEmpty(bindToken))) {
            // Example: an empty cardApplyInfoList, or scene "5" with a bindToken of "", yields an
            // error response with code "11" and description "REQUEST_PARAM_ILLEGAL", and no
            // request is sent.
            callback.callback(BankCardServerUtil.setErrorResponse(new QuickBindBatchMigrationCardsResponse(), "11", "REQUEST_PARAM_ILLEGAL"));
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG, "openNfcSilence", () -> requestBatchMigrationCards(freeTokenVerify, bindSceneType, bindToken, cardApplyInfoList, callback));
    }

    /**
     * Blocking version that performs the network call on the current thread, so it must not be
     * called on the UI thread; migrateCardsAsync is the entry point that validates input first.
     */
    public static void requestBatchMigrationCards(boolean freeTokenVerify, String bindSceneType, String bindToken, List<CardApplyInfo> cardApplyInfoList, @NonNull CommOneCallback<QuickBindBatchMigrationCardsResponse> callback) {
        QuickBindBatchMigrationCardsRequest request = new QuickBindBatchMigrationCardsRequest();
        if (CommonUtil.isSupportEse()) {
            request.setCplc(ESEApiFactory.createEseApi(BaseCommonContext.getAppContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getAppContext()));
        }
        // Only true sets the field to "1"; false leaves it unset rather than sending an explicit
        // value.
        if (freeTokenVerify) {
            request.setFreeTokenVerify("1");
        }
        // Risk info from QuickBindPresenter is enriched with a reason code computed from the app
        // context before being attached.
        Token2RiskInfo riskInfo = QuickBindPresenter.createRiskInfo();
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(BaseCommonContext.getAppContext(), null));
        request.setRiskInfo(riskInfo);
        request.setBindSceneType(bindSceneType);
        // An empty or null token is left off the request, which is why the scene "5" check in
        // migrateCardsAsync matters.
        if (!TextUtils.isEmpty(bindToken)) {
            request.setBindToken(bindToken);
        }
        request.setCardApplyInfoList(cardApplyInfoList);
        QuickBindBatchMigrationCardsResponse response = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("quick.bind.batch.migration.cards", request, QuickBindBatchMigrationCardsResponse.class);
        // Substituting an error response means callers always receive a response object instead of
        // having to handle null.
        if (response == null) {
            response = BankCardServerUtil.nullResponseError(new QuickBindBatchMigrationCardsResponse());
        }
        callback.callback(response);
    }

    /**
     * Runs requestPreCheckCard on the shared pool under task id 10010, and the callback arrives on
     * that pool thread.
     */
    public static void preCheckCardAsync(GuideBindCardInfo guideBindCardInfo, @NonNull CommOneCallback<QuickBindPreCheckResponse> callback) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "preCheckCard", () -> requestPreCheckCard(guideBindCardInfo, callback));
    }

    /**
     * Describes the card's previous binding (old CPLC, old device id and QR token id) beside the
     * current device's identity, so the server can check whether the card may move here.
     * guideBindCardInfo.getCardInfo() is dereferenced without a null check, so it must be set.
     */
    public static void requestPreCheckCard(GuideBindCardInfo guideBindCardInfo, @NonNull CommOneCallback<QuickBindPreCheckResponse> callback) {
        SourceCardInfo sourceCardInfo = new SourceCardInfo();
        sourceCardInfo.setOldCplc(guideBindCardInfo.getCardInfo().getCplc());
        sourceCardInfo.setOldDeviceId(guideBindCardInfo.getCardInfo().getDeviceId());
        sourceCardInfo.setQrTokenId(guideBindCardInfo.getCardInfo().getQrTokenId());
        QuickBindPreCheckRequest quickBindPreCheckRequest = new QuickBindPreCheckRequest();
        quickBindPreCheckRequest.setSourceCardInfo(sourceCardInfo);
        quickBindPreCheckRequest.setFullCardNo(guideBindCardInfo.getFullCardNo());
        quickBindPreCheckRequest.setMaskCardNo(guideBindCardInfo.getMaskCardNo());
        quickBindPreCheckRequest.setUnionToken(guideBindCardInfo.getUnionToken());
        if (CommonUtil.isSupportEse()) {
            quickBindPreCheckRequest.setCplc(ESEApiFactory.createEseApi(BaseCommonContext.getAppContext()).getCplc());
        } else {
            quickBindPreCheckRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
            quickBindPreCheckRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getAppContext()));
        }
        QuickBindPreCheckResponse response = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("quick.bind.pre.check.card", quickBindPreCheckRequest, QuickBindPreCheckResponse.class);
        if (response == null) {
            response = BankCardServerUtil.nullResponseError(new QuickBindPreCheckResponse());
        }
        callback.callback(response);
        // The report runs after the callback returns, so an exception thrown inside the callback
        // skips it. Return code 0 maps to result "1001320100" with status 3; any other code maps
        // to "1001320101" with status 1. The description is the error code when error info exists,
        // otherwise the return code as text.
        reportEvent("Wallet_021035", "quick.bind.pre.check.card" + response.getResultDesc(), response.getReturnCode() == 0 ? "1001320100" : "1001320101", response.getErrorInfo() != null ? response.getErrorInfo().getErrorCode() : response.getReturnCode() + "", response.getReturnCode() == 0 ? 3 : 1, guideBindCardInfo.getCardInfo().getIssuerId(), StringUtil.toInt(guideBindCardInfo.getCardInfo().getCardType()));
    }

    /**
     * Builds the business and issuer info shown on the result page from the bind result and guide
     * info, then starts that page with the application context instead of an activity.
     */
    public static void jumpToSuccessPage(@NonNull BindCardResult result, @NonNull GuideBindCardInfo guideBindCardInfo) {
        LogC.info(LOG_TAG, "jumpSuccessActivity, Entrance=" + guideBindCardInfo.getEntrance(), false);
        QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();
        // Card metadata may be missing, in which case the last digits stay unset and the page gets
        // no last digits.
        if (result.getCardMetadata() != null) {
            businessInfo.setLastDigits(result.getCardMetadata().getLastDigits());
        }
        businessInfo.setHwMpanId(result.getHwMPanId());
        QuickBindIssuerInfo issuerInfo = new QuickBindIssuerInfo();
        issuerInfo.setBankInsId(guideBindCardInfo.getBankInsId());
        // cardAttr is numeric; appending "" turns it into the string form the issuer model
        // expects.
        issuerInfo.setCardAttr(guideBindCardInfo.getCardAttr() + "");
        issuerInfo.setSupportToken2("0");
        businessInfo.setIssuerInfo(issuerInfo);
        Token2OneCardUtils.startConvergenceNoCardNumResultActivity(BaseCommonContext.getInstance().getContext(), businessInfo, 1, null, null);
    }

    /**
     * True only for the three card type values 66, 67 and 76; every other value, including 0,
     * returns false.
     */
    public static boolean isSpecialCardType(int cardType) {
        return cardType == 66 || cardType == 67 || cardType == 76;
    }

    /**
     * Schedules requestUnionPayOtp on the shared pool; the explicit WalletRunnable cast selects
     * the execute overload that takes that type.
     */
    public static void fetchUnionPayQuickPassOtp(String phoneNo, @NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "getUnionPayQuickPassOtp", (WalletRunnable) () -> {
            requestUnionPayOtp(phoneNo, callback);
        });
    }

    /**
     * Sends the phone number with the device identity to the card server, then reports only the
     * return code and error info to the callback, dropping the rest of the response.
     */
    public static void requestUnionPayOtp(String phoneNo, @NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        Context context = BaseCommonContext.getInstance().getContext();
        GetUnionPayQuickPassOtpRequest unionPayQuickPassOtpRequest = new GetUnionPayQuickPassOtpRequest();
        unionPayQuickPassOtpRequest.setPhoneNo(phoneNo);
        if (CommonUtil.isSupportEse()) {
            unionPayQuickPassOtpRequest.setCplc(ESEApiFactory.createEseApi(context).getCplc());
        } else {
            unionPayQuickPassOtpRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            unionPayQuickPassOtpRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }
        CardServerBaseResponse cardServerBaseResponse = new BankCardServer(BaseCommonContext.getInstance().getContext()).sendCardRequest("get.huawei.otp.code", unionPayQuickPassOtpRequest, CardServerBaseResponse.class);
        // On a null response the callback still fires, receiving the return code and error info
        // set by nullResponseError.
        if (cardServerBaseResponse == null) {
            cardServerBaseResponse = BankCardServerUtil.nullResponseError(new CardServerBaseResponse());
        }
        callback.callback(cardServerBaseResponse.getReturnCode(), cardServerBaseResponse.getErrorInfo());
    }

    /**
     * Convenience entry that always declares NFC available, forwarding true as isNfcAvailable to
     * applyQrAsync.
     */
    public static void applyQr(List<CardApplyInfo> cardApplyInfoList, String bindSceneType, int bindSceneTypeValue, int bindMode, @Nullable HwVerifyOtpInfo otpInfo, @NonNull CommOneCallback<Token1QRApplyResponse> callback) {
        applyQrAsync(cardApplyInfoList, bindSceneType, bindSceneTypeValue, bindMode, true, otpInfo, callback);
    }

    /**
     * Parameter order differs from requestQrApply's, so the lambda reorders them; bindSceneType
     * becomes the apply channel there.
     */
    public static void applyQrAsync(List<CardApplyInfo> cardApplyInfoList, String bindSceneType, int bindSceneTypeValue, int bindMode, boolean isNfcAvailable, @Nullable HwVerifyOtpInfo otpInfo, @NonNull CommOneCallback<Token1QRApplyResponse> callback) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "applyQr", () -> {
            requestQrApply(bindSceneType, bindSceneTypeValue, cardApplyInfoList, bindMode, otpInfo, isNfcAvailable, callback);
        });
    }

    /**
     * Blocking QR apply call. The string scene type is sent as the apply channel and the integer
     * value as the bind scene type.
     */
    public static void requestQrApply(String applyChannel, int bindSceneTypeValue, List<CardApplyInfo> cardApplyInfoList, int bindMode, @Nullable HwVerifyOtpInfo otpInfo, boolean isNfcAvailable, @NonNull CommOneCallback<Token1QRApplyResponse> callback) {
        // The NFC flag goes on the wire as text, so true is sent as "true" and false as "false".
        String task = Boolean.toString(isNfcAvailable);
        Token1QRApplyRequest tokenQrApplyRequest = new Token1QRApplyRequest();
        tokenQrApplyRequest.setApplyChannel(applyChannel);
        tokenQrApplyRequest.setBindSceneType(bindSceneTypeValue);
        tokenQrApplyRequest.setQrApplyInfoList(cardApplyInfoList);
        tokenQrApplyRequest.setBindMode(bindMode);
        // OTP verification info is optional and is attached only when a caller supplied it.
        if (otpInfo != null) {
            tokenQrApplyRequest.setHwVerifyOtpInfo(otpInfo);
        }
        tokenQrApplyRequest.setNfcAvailable(task);
        // Risk info here is built fresh with the "manual" marker and the current location string,
        // unlike batch migration, which takes it from QuickBindPresenter.
        tokenQrApplyRequest.setRiskInfo(new Token2RiskInfo(BaseCommonContext.getAppContext(), "manual", Token2OneCardUtils.getLocationString()));
        if (CommonUtil.isSupportEse()) {
            tokenQrApplyRequest.setCplc(ESEApiFactory.createEseApi(BaseCommonContext.getAppContext()).getCplc());
        } else {
            tokenQrApplyRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
            tokenQrApplyRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getAppContext()));
        }
        Token1QRApplyResponse response = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("quick.bind.qr.apply", tokenQrApplyRequest, Token1QRApplyResponse.class);
        if (response == null) {
            response = BankCardServerUtil.nullResponseError(new Token1QRApplyResponse());
        }
        callback.callback(response);
    }

    /**
     * Derives one analytics event from a batch migration response. Success needs both return code
     * 0 and a non-empty success list; the issuer id and card type are then taken from the first
     * successful card only.
     */
    public static void reportBatchMigrationResult(QuickBindBatchMigrationCardsResponse response) {
        int cardType = 0;
        String eventDesc = "quick.bind.batch.migration.cards" + response.getResultDesc();
        String resultCode = "1001350101";
        String issuerId = "";
        // Example: return code 0 with one successful card gives result "1001350100" and status 3.
        // Return code 5 with a non-empty success list stays "1001350101" with status 1, but keeps
        // the server's description text.
        if (response.getReturnCode() == 0 && !ListUtils.isEmpty(response.getSuccessBindList())) {
            resultCode = "1001350100";
            issuerId = response.getSuccessBindList().get(0).getIssuerId();
            cardType = response.getSuccessBindList().get(0).getCardType();
        }
        String resultCodeDesc = response.getErrorInfo() != null ? response.getErrorInfo().getErrorCode() : response.getReturnCode() + "";
        // When nothing succeeded, the description is replaced by the first failed card's error
        // code when that card carries error info, and the event text becomes a fixed failure
        // message; issuer id stays "" and card type 0.
        if (ListUtils.isEmpty(response.getSuccessBindList())) {
            List<BindCardResult> failedList = response.getFailedBindList();
            if (!ListUtils.isEmpty(failedList) && failedList.get(0).getErrorInfo() != null) {
                resultCodeDesc = failedList.get(0).getErrorInfo().getErrorCode();
            }
            eventDesc = "Apply nfc failed. SuccessBindList is Empty.";
        }
        reportEvent("Wallet_021038", eventDesc, resultCode, resultCodeDesc, TextUtils.equals(resultCode, "1001350100") ? 3 : 1, issuerId, cardType);
    }

    /**
     * Builds a scene with common device info for the given issuer, fills in the object info, card
     * type, result code and description, sets the status and error code, and then reports it.
     */
    public static void reportEvent(String sceneCode, String objectInfo, String strResultCode, String resultCodeDesc, int status, String strSPIssuerId, int cardType) {
        HianalyticsSceneInfo builder = BankHianalyticsUtil.createSceneInfo(sceneCode, strSPIssuerId, BankHianalyticsUtil.getCommonInfo(BaseCommonContext.getAppContext()));
        // The scene is started before its fields are filled in, and it is only reported at the end
        // of this method.
        BankHianalyticsUtil.startScene(builder);
        builder.setObjectInfo(objectInfo);
        builder.setCardType(cardType + "");
        builder.setResultCode(strResultCode);
        builder.setResultDesc(resultCodeDesc);
        // 1 and 2 are failures whose error code is the scene id with a suffix; 3 leaves the status unset
        switch (status) {
            // Status 0 sets both status and error code to "0". Values outside 0 to 3 match no case
            // and leave both fields unset.
            case 0:
                builder.setStatus("0");
                builder.setErrorCode("0");
                break;
            case 1:
                // Example: a scene id of "S" produces error code "S001" and status "-1"; case 2
                // would give "S002" and "-2".
                builder.setErrorCode(builder.getSceneId() + "001");
                builder.setStatus("-1");
                break;
            case 2:
                builder.setErrorCode(builder.getSceneId() + "002");
                builder.setStatus("-2");
                break;
            case 3:
                builder.setErrorCode("0");
                break;
        }
        BankHianalyticsUtil.report(builder);
    }
}
