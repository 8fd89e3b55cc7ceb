/*
 * Runs the SMS OTP step of binding a bank card without entering its number, using the
 * QuickBindBusinessInfo carried by otpInfo. init creates a QuickBindPresenter that reports bind
 * outcomes back through onBindError and showBindTip. sendOtp asks the presenter to check card
 * status, and the reply reaches handleQueryOtpCodeResult. verifyOtp takes either the token2 query
 * path or the token1 QR apply path, chosen by the issuer's isSupportToken2 flag. Callbacks handed
 * to sendOtp and verifyOtp are kept in fields so later asynchronous replies can report through
 * them. Each finished flow either returns a result to the calling activity (clone flows) or opens
 * a result page, then schedules finishAfterDelay.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardResultActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2OtpCodeResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoNumBindCardOtpHandler extends BankCardOtpBaseHandler implements Token2BindCardViewInterface {

    /**
     * Card and issuer data for the whole flow, taken from otpInfo in init; most handlers test it
     * or its issuer info for null before use.
     */
    public QuickBindBusinessInfo businessInfo;

    /**
     * Latest token2 query reply, kept so startNoCardNumResult can read the mpan id and card
     * metadata once binding succeeds.
     */
    public QueryToken2InfoResponse queryInfoResponse;

    /**
     * Set by verifyOtp; the verify results, showBindTip and the failure paths report through it,
     * so they depend on verifyOtp having run first.
     */
    public CommTwoCallback<Integer, ErrorInfo> verifyCallback;

    /**
     * Set by sendOtp and only called when the OTP request fails; a successful send only posts a
     * tip.
     */
    public CommTwoCallback<Integer, ErrorInfo> getOtpCallback;

    public QuickBindPresenter presenter;

    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        super.init(activity, otpInfo);
        // init dereferences businessInfo without a null check, so otpInfo must already carry quick
        // bind business info when init is called.
        businessInfo = this.otpInfo.getQuickBindBusinessInfo();
        presenter = new QuickBindPresenter(context, this);
        presenter.onStepChanged(businessInfo.getBiInfo().getEntranceType());
        // The remaining-time value is stored under a key built from the prefix and the ref id, so
        // each card reference keeps its own; with no ref id there is nothing to key on, and saving
        // is turned off.
        if (TextUtils.isEmpty(this.otpInfo.getRefId())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            this.otpInfo.setSaveRemainingSpKey("nfc.get.verification" + otpInfo.getRefId());
        }
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // If the activity is gone, the call returns without invoking the callback.
        if (!isActivityAlive()) {
            return;
        }
        // Missing issuer info closes the activity, and the callback is never invoked.
        if (businessInfo == null || businessInfo.getIssuerInfo() == null) {
            Log.e(tag, "getOtp: businessInfo or quickBindIssuerInfo is null.");
            activityRef.get().finish();
            return;
        }
        // Stored before the request starts so that a failing reply can reach the caller.
        getOtpCallback = callback;
        // The presenter's reply is untyped; onOtpCodeCallback forwards it only when it is a
        // QueryToken2OtpCodeResponse.
        presenter.checkCardStatus((resultCode, response, extra) -> onOtpCodeCallback(resultCode, response, extra),
            businessInfo);
        if (businessInfo.getIssuerInfo().isSupportToken2()) {
            Token2BindCardReportUtils.reportToken2BankCardGetOtpClick(tag);
        } else {
            Token2BindCardReportUtils.reportToken1BankCardGetOtp(tag);
        }
        ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), tag,
            "token2GetSMSCode", "", businessInfo.getIssuerInfo().getBankInsId(),
            1, 0);
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // Stored before the null check, so the field is replaced even when the flow aborts.
        verifyCallback = callback;
        if (businessInfo == null || businessInfo.getIssuerInfo() == null) {
            Log.e(tag, "getOtp: businessInfo or quickBindIssuerInfo is null.");
            activityRef.get().finish();
            return;
        }
        // Token2 issuers have their token info queried with the entered code. Other issuers apply
        // for a token1 QR code with the same code and a null third argument.
        if (businessInfo.getIssuerInfo().isSupportToken2()) {
            presenter.queryToken2InfoByToken(
                (resultCode, response, extra) -> onQueryInfoCallback(resultCode, response, extra), businessInfo,
                otpInfo.getVerifyCode());
        } else {
            presenter.applyToken1QrCode(businessInfo, otpInfo.getVerifyCode(), null,
                (resultCode, response, extra) -> handleApplyToken1QrResult(resultCode, response, extra));
        }
        ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), tag,
            "action_next_step", "", businessInfo.getIssuerInfo().getBankInsId(),
            1, 0);
    }

    @Override
    public void onError(int errorCode, ErrorInfo errorInfo) {
        // Reports the back action for the issuer's token type. Clone flows then return a failed
        // result to the caller, and others go back to the card number input page.
        if (businessInfo == null || businessInfo.getIssuerInfo() == null) {
            Log.e(tag, "onCancel: businessInfo or quickBindIssuerInfo is null.");
            finishAfterDelay();
            return;
        }
        if (businessInfo.getIssuerInfo().isSupportToken2()) {
            Token2BindCardReportUtils.reportToken2BankCardOtpBack(tag);
        } else {
            Token2BindCardReportUtils.reportToken1BankCardOtpBack(tag);
        }
        if (isCloneFlow()) {
            finishWithCloneResult(false);
        } else {
            finishAfterDelay();
        }
    }

    private void handleApplyToken1QrResult(int resultCode, Token1QRApplyResponse applyResponse, Object obj) {
        // Reads the transaction id before checking resultCode, so applyResponse must be non-null
        // even on failure.
        LogC.info(tag, "dealWithApplyToken1QrCallback inter, resultcode=" + resultCode
            + ", transactionId=" + applyResponse.getTransactionId());
        Token2BindCardReportUtils.reportToken1ApplyQr(tag, applyResponse,
            businessInfo == null ? "" : businessInfo.getIssuerInfo().getBankInsId(),
            businessInfo == null ? 0 : businessInfo.getIssuerInfo().getCardTypeInt());
        // On success, a case-insensitive "TRUE" for needOtp means another OTP round is needed, so
        // nothing is completed yet. An empty success list also ends here without calling
        // verifyCallback.
        if (resultCode == 0) {
            if ("TRUE".equalsIgnoreCase(applyResponse.getNeedOtp())) {
                return;
            }
            if (presenter == null || businessInfo == null) {
                return;
            }
            List<BindCardResult> successList = applyResponse.getSuccessBindList();
            if (Util.isListEmpty(successList)) {
                LogC.info(tag, "applyToken1QRCode successList.size: " + (successList == null ? 0 : successList.size()));
                return;
            }
            // Only the first bind result is reported. The verify callback and finish run only when
            // the agreement was shown; otherwise nothing more happens in this method.
            presenter.reportBindResult(businessInfo.getBiInfo(), successList.get(0), businessInfo.getIssuerInfo(), true);
            if (businessInfo.isAgreementShown()) {
                verifyCallback.callback(resultCode, null);
                activityRef.get().finish();
                finishAfterDelay();
            }
        } else {
            // The failure message is posted to the page, and the error is passed back so the
            // caller can react.
            LogC.error(tag, "dealWithApplyToken1QrCallback failed");
            viewModel.getErrorTips().postValue(ErrorInfoUtil.getErrorMessage(applyResponse.getErrorInfo()));
            verifyCallback.callback(resultCode, applyResponse.getErrorInfo());
        }
    }

    public final void onOtpCodeCallback(int resultCode, Object o1, Object o2) {
        if (o1 instanceof QueryToken2OtpCodeResponse) {
            handleQueryOtpCodeResult(resultCode, (QueryToken2OtpCodeResponse)o1);
        }
    }

    public final void handleQueryOtpCodeResult(int resultCode, QueryToken2OtpCodeResponse response) {
        LogC.info(tag, "callBack queryToken2OtpCode");
        if (resultCode == 0) {
            String phoneNo = businessInfo.getCvn();
            if (TextUtils.isEmpty(phoneNo)) {
                LogC.info(tag, "callBack PhoneNumber is empty");
                phoneNo = response.getPhoneNoLastDigist();
            } else {
                phoneNo = UPRealNameUtil.maskPhone(phoneNo);
            }
            // The posted tip is the variant that carries no phone number.
            String tipString = context.getString(R.string.nfc_verify_phone_tip_without_phone_num);
            viewModel.getSendTips().postValue(tipString);
        } else {
            // Only failure calls getOtpCallback, with the response's error info; success just
            // posts the send tip.
            viewModel.getErrorTips().postValue(ErrorInfoUtil.getDefaultErrorMessage(response.getErrorInfo()));
            getOtpCallback.callback(resultCode, response.getErrorInfo());
        }
        // The scene is reported as token2 when issuer info is missing as well as when the issuer
        // supports token2.
        boolean isToken2Issue = businessInfo.getIssuerInfo() == null || businessInfo.getIssuerInfo().isSupportToken2();
        Token2BindCardReportUtils.reportToken2OtpCheckScene(context, tag, response,
            businessInfo.getIssuerInfo(), isToken2Issue);
    }

    public final void onQueryInfoCallback(int resultCode, QueryToken2InfoResponse response, Object o) {
        LogC.infoWithFlag(tag, "callBack queryToken2Info", false);
        handleQueryInfoResult(resultCode, response);
    }

    public final void handleQueryInfoResult(int resultCode, QueryToken2InfoResponse response) {
        // Saved before the result is checked, so even a failed reply replaces the earlier
        // response.
        queryInfoResponse = response;
        Token2BindCardReportUtils.reportToken2QueryTokenScene(context, tag, queryInfoResponse, businessInfo.getIssuerInfo());
        if (resultCode == 0) {
            // Unlike the token1 path, this needOtp comparison is case-sensitive: "true" would go
            // on to bindToken2Card.
            if (TextUtils.equals(queryInfoResponse.getNeedOtp(), "TRUE")) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // The bind outcome arrives later through showBindTip or onBindError. When the
            // agreement was shown, the flow is also completed here right away.
            presenter.bindToken2Card(queryInfoResponse, businessInfo.getIssuerInfo(), businessInfo.isAgreementShown(),
                businessInfo.getBiInfo());
            if (businessInfo.isAgreementShown()) {
                verifyCallback.callback(resultCode, null);
                activityRef.get().finish();
                finishAfterDelay();
            }
        } else {
            viewModel.getErrorTips().postValue(ErrorInfoUtil.getErrorMessage(queryInfoResponse.getErrorInfo()));
            verifyCallback.callback(resultCode, queryInfoResponse.getErrorInfo());
        }
    }

    public final void finishAfterDelay() {
        // Posts the return to the card number input page 150 ms later on the UI thread, after the
        // current activity has been asked to finish.
        UIUtil.runOnUiThreadDelayed(Token2OneCardUtils::returnToInputCardNumPage, 150L);
    }

    @Override
    public void onBindError(ErrorInfo errorCode, int bindErrorCode) {
        LogC.infoWithFlag(tag, "bindCardFail", false);
        // With no issuer info, only a log entry is written; no callback fires and no page changes.
        if (businessInfo.getIssuerInfo() == null) {
            LogC.errorWithFlagRaw(tag, "bindCardFail quickBindIssuerInfo is null", false);
            return;
        }
        if (isCloneFlow()) {
            finishWithCloneResult(false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("errorInfo", errorCode);
        intent.putExtra("issuer_id", businessInfo.getIssuerInfo().getBankInsId());
        intent.putExtra("issuer_name", businessInfo.getIssuerInfo().getBankName());
        intent.putExtra("resultcode", bindErrorCode);
        // Card type extra is 2 when the issuer's card attribute is the string "2", otherwise 3.
        intent.putExtra("card_type", TextUtils.equals(businessInfo.getIssuerInfo().getCardAttr(), "2")
            ? 2 : 3);
        intent.putExtra("issuer_mode", 13);
        intent.putExtra("openHuaweiKey", 2);
        intent.putExtra("key_bi_info", businessInfo.getBiInfo());
        // Opens the bind result page with the error details, then closes this page and returns to
        // number input.
        intent.setClass(context, CupBindCardResultActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
        activityRef.get().finish();
        finishAfterDelay();
    }

    @Override
    public void showBindTip(String mpanId, String ATC) {
        LogC.infoWithFlag(tag, "bindCardSuccess", false);
        if (businessInfo.getIssuerInfo() == null) {
            LogC.errorWithFlagRaw(tag, "bindCardSuccess quickBindIssuerInfo is null", false);
            return;
        }

        // Clone flows return success to the caller without opening the result page or calling
        // verifyCallback.
        if (isCloneFlow()) {
            finishWithCloneResult(true);
            return;
        }
        // The result page is started before verifyCallback is told 0, and before the page is
        // closed.
        startNoCardNumResult(mpanId, ATC);
        verifyCallback.callback(0, null);
        activityRef.get().finish();
        finishAfterDelay();
    }

    // Entrance types whose OTP result is handed back to the caller instead of a result page
    public final boolean isCloneFlow() {
        int entranceType = businessInfo.getBiInfo().getEntranceType();
        return entranceType == 63 || BatchCardUtil.isStatus69Or71(entranceType);
    }

    public final void finishWithCloneResult(boolean result) {
        LogC.infoWithFlag(tag, "dealWithCloneOtp result is " + result, false);
        // For entrance types accepted by isStatus69Or71, the outcome is also broadcast as BusEvent
        // 5.
        if (BatchCardUtil.isStatus69Or71(businessInfo.getBiInfo().getEntranceType())) {
            EventBus.getDefault().post(new BusEvent<>(5, result));
        }
        Intent intent = new SafeIntent(activityRef.get().getIntent());
        intent.putExtra("clone_token2_otp_result", result);
        // The result code is RESULT_OK (-1) for both outcomes; the real outcome is carried in the
        // clone_token2_otp_result extra on a copy of the launching intent.
        activityRef.get().setResult(-1, intent);
        activityRef.get().finish();
        finishAfterDelay();
    }

    /**
     * Fills in the result page data from whichever token path bound the card. Nothing happens if
     * issuer info is missing or the activity is gone.
     */
    public final void startNoCardNumResult(String mpanId, String ATC) {
        QuickBindIssuerInfo bindIssuerInfo = businessInfo.getIssuerInfo();
        if (bindIssuerInfo == null || !isActivityAlive()) {
            return;
        }
        ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), tag,
            "success startConvergenceNoCardNumResultActivity",
            bindIssuerInfo.getBankName(), bindIssuerInfo.getBankInsId(), 1,
            bindIssuerInfo.getCardTypeInt());
        if (bindIssuerInfo.isSupportToken2()) {
            // For token2, the values come from the saved query response, and the card list is
            // refreshed. Without a saved response, the page opens with an empty card ref id.
            String cardRefId = "";
            if (queryInfoResponse != null) {
                Router.getCardInfoManager(context).refreshCardsByType("bankCard");
                businessInfo.setDeviceId(queryInfoResponse.getHwMpanId());
                businessInfo.setCardValidity(queryInfoResponse.getCardMetadata().getLastDigits());
                cardRefId = queryInfoResponse.getVirtualCardMetadata().virtualCardRefId;
            }
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(activityRef.get(), businessInfo,
                1, cardRefId, null);
        } else {
            // For token1, the mpanId and ATC passed to showBindTip are stored as device id and
            // card validity.
            businessInfo.setDeviceId(mpanId);
            businessInfo.setCardValidity(ATC);
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(activityRef.get(), businessInfo,
                1, null, null);
        }
    }
}
