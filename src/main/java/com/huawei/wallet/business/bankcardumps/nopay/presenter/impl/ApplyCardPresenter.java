/*
 * Drives the screen where the user requests a one-time code and submits it through a card roll
 * request. The constructor takes an UmpsNoPayOpenCardIntentData from the launching intent and
 * closes the view if there is none. sendVerifyCode asks UmpsNoPayDataModel for a code, and
 * submitVerifyCode sends a roll request carrying the typed code. Both calls are asynchronous, and
 * their callbacks reach the view only through guarded helpers that do nothing once it detaches.
 * The intent data's identifyNumber holds the OTP method, "1" to "4", and the hint builders pick
 * SMS, email, call or bank web-account text from it.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCardRollRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardRollResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppGetVerificationResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.MarketingADBaseResponse;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IApplyCardPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IApplyCardView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ApplyCardPresenter extends BasePresenter<IApplyCardView> implements IApplyCardPresenter {
    public static final String TAG = "ApplyCardPresenter";
    /**
     * Stays null when the intent lacks the extra. submitVerifyCode and sendVerifyCode read it
     * directly, so they must run only after construction found the extra.
     */
    public UmpsNoPayOpenCardIntentData intentData;

    public ApplyCardPresenter(Intent intent) {
        // The instanceof check turns a missing or wrong-typed extra into a null intentData instead
        // of a ClassCastException.
        Serializable openCardIntentData = new SafeIntent(intent).getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        if (openCardIntentData instanceof UmpsNoPayOpenCardIntentData) {
            this.intentData = (UmpsNoPayOpenCardIntentData) openCardIntentData;
        }
        if (this.intentData == null) {
            LogC.infoWithFlag(TAG, "ApplyCardPresenter finish activity", false);
            closeView();
        }
    }

    @Override // com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IApplyCardPresenter
    public void submitVerifyCode(String verifyCode) {
        // Sets the apply-loading state before the request, and both callbacks clear it with
        // setApplyLoading(false); any new outcome path needs the same reset.
        setApplyLoading(true);
        AppCardRollRequest appCardRollRequest = new AppCardRollRequest();
        // Request fields are filled from the intent data as stored: enrollId from cardId, tncId
        // from cardName and issuerid from cardSerial, with the typed code as the OTP value.
        appCardRollRequest.setEnrollId(this.intentData.getCardId());
        appCardRollRequest.setTncId(this.intentData.getCardName());
        appCardRollRequest.setOtpValue(verifyCode);
        appCardRollRequest.setIssuerid(this.intentData.getCardSerial());
        // cardStatus and appId are passed to cardRollAsync as separate arguments, not inside the
        // request object.
        UmpsNoPayDataModel.cardRollAsync(this.intentData.getCardStatus(), this.intentData.getAppId(), appCardRollRequest, new UmpsNoPayDataModel.CallBack<AppCardRollResponse>() {
            @Override
            public void onError(ErrorInfo error) {
                setApplyLoading(false);
                // The error message fills the dialog's title slot and the error code fills its
                // message slot.
                showErrorDialog(error.getErrorMessage(), error.getErrorCode());
            }

            @Override
            public void onSuccess(AppCardRollResponse response) {
                // Posts BankCardBusEvent(0) on the default EventBus, so subscribers elsewhere are
                // notified before this screen updates its own state.
                EventBus.getDefault().post(new BankCardBusEvent(0));
                setApplyLoading(false);
                // getVirtualCardMetadata() returns an empty object rather than null when the reply
                // lacked the key, because of the field initializer in AppCardRollResponse.
                showToast(response.getVirtualCardMetadata().getVirtualCardRefId());
                // Stores the marketing results, converted by toCardServerResponse, with the
                // virtual card ref id under the "umps no pay apply card" label.
                LogUploadTask.saveResponseAwardsInfo("umps no pay apply card", ApplyCardPresenter.toCardServerResponse(response), response.getVirtualCardMetadata().getVirtualCardRefId());
            }
        });
    }

    @Override // com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IApplyCardPresenter
    public void sendVerifyCode() {
        setOtpLoading(true);
        // Shows the 'sending' hint for the current OTP method at once, before the network call
        // returns.
        showOtpHint(buildSendingOtpTips());
        UmpsNoPayDataModel.getVerificationAsync(this.intentData.getCardId(), this.intentData.getIdentifyNumber(), new UmpsNoPayDataModel.CallBack<AppGetVerificationResponse>() {
            @Override
            public void onError(ErrorInfo error) {
                setOtpLoading(false);
                // On failure the hint reverts to the get-code prompt from buildOtpHint, built with
                // the application context.
                showOtpHint(buildOtpHint(BaseCommonContext.getAppContext(), intentData.getIdentifyNumber()));
                // parseInt falls back to Integer.MIN_VALUE for a non-numeric code, so only an
                // exact 12095 opens the dialog. For example, "12095" shows the dialog, while "abc"
                // or "500" falls through to the toast.
                if (12095 == StringUtil.parseInt(error.getErrorCode(), Integer.MIN_VALUE)) {
                    showErrorDialog(error.getErrorMessage(), error.getErrorCode());
                    return;
                }
                ApplyCardPresenter applyCardPresenter = ApplyCardPresenter.this;
                // Every other failure shows a toast made of the localized failure text, a colon
                // and the server message.
                applyCardPresenter.showToastText(getResString(R.string.bankcard_get_otp_failed) + ":" + error.getErrorMessage(), 1);
            }

            @Override
            public void onSuccess(AppGetVerificationResponse response) {
                // Switches the hint to the 'already sent' text for the same method.
                ApplyCardPresenter.this.showOtpHint(buildHasSendOtpTips());
                ApplyCardPresenter.this.showToastText(getResString(R.string.bankcard_get_otp_success), 1);
            }
        });
    }

    /**
     * Maps the method in identifyNumber to 'sending' text: "1" SMS, "2" email, "3" call, "4" bank
     * web account. Any other value, including null or a multi-method value such as "1|2", logs an
     * error and keeps the SMS text set as the default.
     */
    public final String buildSendingOtpTips() {
        String otpMethod = this.intentData.getIdentifyNumber();
        String otpHint = getResString(R.string.bankcard_sending_otp_to_sms_tips);
        if ("1".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_sending_otp_to_sms_tips);
        } else if ("2".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_sending_otp_to_email_tips);
        } else if ("3".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_sending_otp_by_call_hint);
        } else if ("4".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_sending_otp_to_bank_web_account_tips);
        } else {
            LogC.errorWithFlagRaw("ApplyCardPresenter", "generateHasSendOtpHint unreach", false);
        }
        return otpHint;
    }

    /**
     * Uses the same mapping as buildSendingOtpTips but with 'already sent' texts; for "3" it uses
     * the wait-for-call text. Unknown values again fall back to SMS.
     */
    public final String buildHasSendOtpTips() {
        String otpMethod = this.intentData.getIdentifyNumber();
        String otpHint = getResString(R.string.bankcard_has_send_otp_to_sms_tips);
        if ("1".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_has_send_otp_to_sms_tips);
        } else if ("2".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_has_send_otp_to_email_tips);
        } else if ("3".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_wait_for_bank_call_to_get_otp_tips);
        } else if ("4".equals(otpMethod)) {
            otpHint = getResString(R.string.bankcard_has_send_otp_to_bank_web_account_tips);
        } else {
            LogC.errorWithFlagRaw("ApplyCardPresenter", "generateHasSendOtpHint unreach", false);
        }
        return otpHint;
    }

    /**
     * Resolves text through BaseCommonContext's instance context, not the view, so it works with
     * no view attached.
     */
    public final String getResString(int id) {
        return BaseCommonContext.getInstance().getContext().getString(id);
    }

    /**
     * Each view helper below checks isViewAttached first, because the async callbacks can fire
     * after the screen has gone; the call then does nothing.
     */
    private void showToast(String text) {
        if (isViewAttached()) {
            getView().showToast9(text);
        }
    }

    public final void setApplyLoading(boolean loading) {
        if (isViewAttached()) {
            getView().setSubmitEnabled(loading);
        }
    }

    public final void showErrorDialog(String title, String message) {
        if (isViewAttached()) {
            getView().showCardInfo(title, message);
        }
    }

    public final void setOtpLoading(boolean show) {
        if (isViewAttached()) {
            getView().setAgreementChecked(show);
        }
    }

    public final void showOtpHint(String message) {
        if (isViewAttached()) {
            getView().showErrorMessage5(message);
        }
    }

    /**
     * Builds the CardServerBaseResponse shape that LogUploadTask takes: a CardStatusQueryResponse
     * with return code 0 and the eight marketing fields copied one to one. A null input returns
     * null.
     */
    public static CardServerBaseResponse toCardServerResponse(MarketingADBaseResponse responseInfo) {
        if (responseInfo == null) {
            return null;
        }
        CardServerBaseResponse cardServerResponse = new CardStatusQueryResponse();
        cardServerResponse.setReturnCode(0);
        cardServerResponse.openCardLotteryResult = responseInfo.getOpenCardLotteryResult();
        cardServerResponse.triggerOpencardID = responseInfo.getTriggerOpencardId();
        cardServerResponse.promotionId = responseInfo.getPromotionId();
        cardServerResponse.uploadObsPath = responseInfo.getUploadObsPath();
        cardServerResponse.uploadConfigPath = responseInfo.getUploadConfigPath();
        cardServerResponse.materialName = responseInfo.getMaterialName();
        cardServerResponse.responseType = responseInfo.getResponseType();
        cardServerResponse.hwCoinInfo = responseInfo.getHuaweiCoinInfo();
        return cardServerResponse;
    }

    public static String buildOtpHint(Context context, String otpMethod) {
        // Upper-casing with Locale.US keeps the inserted label's casing independent of the device
        // locale's rules, such as the Turkish dotted i.
        String verifyCode = context.getString(R.string.nfc_get_verify_code).toUpperCase(Locale.US);
        String otpHint = context.getString(R.string.bankcard_get_otp_to_sms_hint, verifyCode);
        // The SMS text is the default. Unknown methods log an error and keep it, as in the other
        // hint builders.
        if ("1".equals(otpMethod)) {
            otpHint = context.getString(R.string.bankcard_get_otp_to_sms_hint, verifyCode);
        } else if ("2".equals(otpMethod)) {
            otpHint = context.getString(R.string.bankcard_get_otp_to_email_hint, verifyCode);
        } else if ("3".equals(otpMethod)) {
            otpHint = context.getString(R.string.bankcard_get_otp_by_call_hint, verifyCode);
        } else if ("4".equals(otpMethod)) {
            otpHint = context.getString(R.string.bankcard_get_opt_to_bank_web_account_hint, verifyCode);
        } else {
            LogC.errorWithFlagRaw("ApplyCardPresenter", "generateHasSendOtpHint unreach", false);
        }
        return otpHint;
    }
}
