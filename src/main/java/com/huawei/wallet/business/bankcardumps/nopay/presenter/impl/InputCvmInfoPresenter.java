/*
 * Handles the form where the user enters card number, CVV2, expiry, cardholder name and identity
 * number, and turns the reply into the next OTP step. submitCvmInfo packs the fields into one
 * "|"-separated string with buildCheckParams and sends it with the card id through
 * checkAccountAsync. On success, handleOtpMethod stores the returned method in the intent data's
 * identifyNumber, which ApplyCardPresenter later reads. It then routes to a single- or
 * multi-method view depending on whether the method contains "|". View calls are skipped once the
 * view detaches.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckAccountReponse;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IInputCvmInfoPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IInputCvmInfoView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class InputCvmInfoPresenter extends BasePresenter<IInputCvmInfoView> implements IInputCvmInfoPresenter {
    public static final int EXPIRY_MONTH_LENGTH = 2;
    public static final int EXPIRY_YEAR_LENGTH = 2;
    public static final int MIN_EXPIRY_LENGTH = 5;
    /**
     * Marks an OTP method string that lists several methods; handleOtpMethod tests for it.
     */
    public static final String SEPARATOR = "|";
    public static final String TAG = "InputCvmInfoPresenter";
    public UmpsNoPayOpenCardIntentData intentData;

    public InputCvmInfoPresenter(Intent intent) {
        // A direct cast: a missing extra gives null and closes the view, but an extra of another
        // Serializable type throws ClassCastException.
        this.intentData = (UmpsNoPayOpenCardIntentData) new SafeIntent(intent).getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        if (this.intentData == null) {
            closeView();
        }
    }

    @Override // com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IInputCvmInfoPresenter
    public void submitCvmInfo(String cardNumber, String cvv2, String expiryDate, String cardholderName, String identifyNumber) {
        setLoading(true);
        String checkParams = buildCheckParams(cardholderName, identifyNumber, cardNumber, cvv2, expiryDate);
        UmpsNoPayDataModel.checkAccountAsync(this.intentData.getCardId(), checkParams, new UmpsNoPayDataModel.CallBack<AppCheckAccountReponse>() {
            @Override
            public void onError(ErrorInfo error) {
                setLoading(false);
                InputCvmInfoPresenter.this.showError(error.getErrorMessage(), error.getErrorCode());
                // The log records the original server code and message alongside the ones shown in
                // the dialog.
                LogC.infoWithFlag(InputCvmInfoPresenter.TAG, "checkAccountError : " + error.getOriginalCode() + ":" + error.getOriginalMessage(), false);
            }

            @Override
            public void onSuccess(AppCheckAccountReponse response) {
                setLoading(false);
                LogC.infoWithFlag(InputCvmInfoPresenter.TAG, "the supported otp method : " + response.getOtpMethod(), false);
                InputCvmInfoPresenter.this.handleOtpMethod(response);
            }
        });
    }

    public final void appendField(StringBuilder sb, String str) {
        // An empty value becomes a single space, and the " " placeholders also come out as " |",
        // so each of the seven slots keeps its place. For example, "123" appends "123|".
        if (StringUtil.isEmpty(str, false)) {
            sb.append(' ');
            sb.append("|");
            return;
        }
        sb.append(str);
        sb.append("|");
    }

    // Joins the fields with "|", a blank standing for each empty one
    public final String buildCheckParams(String cardholderName, String identifyNumber, String cardNumber, String cvv2, String expiryDate) {
        String expireDate = "";
        // Shorter input such as "12/2" leaves expireDate empty, so that slot is sent blank;
        // expiryDate must not be null.
        if (expiryDate.length() >= 5) {
            // drops the separator character at index 2
            expireDate = expiryDate.substring(0, 2) + expiryDate.substring(3, 5);
        }
        // The slot order is fixed: blank, expiry, name, identity number, blank, card number, CVV2.
        StringBuilder stringBuilder = new StringBuilder(0);
        appendField(stringBuilder, " ");
        appendField(stringBuilder, expireDate);
        appendField(stringBuilder, cardholderName);
        appendField(stringBuilder, identifyNumber);
        appendField(stringBuilder, " ");
        appendField(stringBuilder, cardNumber);
        appendField(stringBuilder, cvv2);
        // Removes the trailing "|" left by the last appendField. For example, name "A", empty
        // identity number, card "6200", CVV "123" and expiry "12/25" give " |1225|A| | |6200|123".
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    public final void navigateToSingleOtp(UmpsNoPayOpenCardIntentData data) {
        if (isViewAttached()) {
            getView().showOpenCardData(data);
        }
    }

    public final void navigateToMultiOtp(UmpsNoPayOpenCardIntentData data) {
        if (isViewAttached()) {
            getView().showIntentData(data);
        }
    }

    public final void handleOtpMethod(AppCheckAccountReponse response) {
        // An empty or null method ends the flow: a default error toast is shown, then the view
        // closes.
        if (TextUtils.isEmpty(response.getOtpMethod())) {
            LogC.infoWithFlag(TAG, "otpMehtod is null", false);
            showToastResId(ErrorConstant.DEFAULT_ERROR_RES_ID, 1);
            closeView();
            return;
        }
        // Stored before navigating, so the next screen, which receives this same object, sees the
        // method.
        this.intentData.setIdentifyNumber(response.getOtpMethod());
        // For example, "2" goes to the single-method view and "1|2" goes to the multi-method view.
        if (!response.getOtpMethod().contains(SEPARATOR)) {
            navigateToSingleOtp(this.intentData);
        } else {
            navigateToMultiOtp(this.intentData);
        }
    }

    public final void showError(String title, String message) {
        if (isViewAttached()) {
            getView().showCvmInfo(title, message);
        }
    }

    public final void setLoading(boolean show) {
        if (isViewAttached()) {
            getView().setProgressVisible(show);
        }
    }
}
