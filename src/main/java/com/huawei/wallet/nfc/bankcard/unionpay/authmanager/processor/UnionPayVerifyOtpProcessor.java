/*
 * Runs the one-time-password step of the UnionPay quick-pass authorization chain and then hands
 * the shared auth info to the next processor. startProcess either opens the OTP verification
 * screen or goes straight on through processOrFail. Verification results come back as
 * EventUnionPayOtpVerify posts on the EventBus, so the processor registers itself when it opens
 * the screen and unregisters on the first verified result. Each result is reported before it is
 * acted on. processNext picks the next processor from the device-limit flag, which onEvent can
 * set.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.event.EventUnionPayOtpVerify;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionPayVerifyOtpProcessor extends UnionPayAuthBaseProcessor {
    /**
     * constructor.
     *
     * @param activityRef activityRef.
     * @param callback    callback.
     */
    public UnionPayVerifyOtpProcessor(Activity activityRef, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        super(activityRef, callback);
    }

    @Override
    public void startProcess(UnionPayAuthInfo authInfo) {
        super.startProcess(authInfo);
        // Only an OTP state of "0" opens the verification screen, and that path needs a phone
        // number. Any other state skips OTP and continues the chain directly.
        if (TextUtils.equals(this.authInfo.getOtpState(), "0")) {
            if (TextUtils.isEmpty(this.authInfo.getAuthPhoneNo())) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage("Auth phoneNo is empty.");
                UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Auth phoneNo is empty.", "1010020201",
                    "0", 1);
                finishWithResult(1, errorInfo);
                return;
            }
            // The processing flag is set before the screen opens because the outcome arrives later
            // through onEvent, not through this call.
            processing = true;
            jumpToVerifyOtp();
            return;
        } else {
            processOrFail();
        }
    }

    @Override
    public void processNext() {
        super.processNext();
        // The device-limit flag can be set by onEvent on an ignorable error. In that case the
        // chain branches to the exception processor instead of face check, passing on the same
        // auth info and callback.
        if (authInfo.isDeviceLimit()) {
            nextProcessor = new UnionPayAuthExceptionProcessor(activityRef.get(), callback);
        } else {
            nextProcessor = new UnionPayFaceCheckProcessor(activityRef.get(), callback);
        }

        nextProcessor.startProcess(authInfo);
    }

    public final void jumpToVerifyOtp() {
        logInfo("need verify otp, jumpToVerifyOtp.");
        // Runs before getOtpUiType is read below, so a swipe entrance opens the full-screen
        // variant.
        updateOtpUiType();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("key_bi_info", authInfo.getCardBiInfo());
        // The phone number goes into the intent only in encrypted form.
        intent.putExtra("mobileNo",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(authInfo.getAuthPhoneNo()));
        BankCardOtpUtil.startVerifyOtp(activityRef.get(), authInfo.getOtpUiType(),
                BankCardOtpConstant.HandlerType.HANDLER_TYPE_YSF_AUTH, intent);
        // EventBus rejects registering a subscriber twice, and this method can run again while a
        // registration is still active, so the check guards the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void onDialogResult(ErrorInfo errorInfo, SecureKeyboardUtil.DialogEvent event) {
        // Only a dismiss event ends the flow with failure; other dialog events leave the processor
        // waiting.
        if (event == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishWithResult(1, errorInfo);
        }
    }

    public final void showErrorDialog(ErrorInfo errorInfo) {
        SecureKeyboardUtil.showTipDialog(activityRef.get(), ErrorInfoUtil.getDefaultErrorMessage(errorInfo),
                event -> onDialogResult(errorInfo, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUnionPayOtpVerify event) {
        // Every event is logged and reported. Unverified events, such as an OTP send result,
        // return early and keep the subscription, so the later verify result still arrives.
        int resultCode = event.getResultCode();
        logAndReport("receive EventUnionPayOtpVerify, resultCode = " + resultCode + ",resultScene = "
                + event.getRetryCount());
        reportOtpResult(event);
        if (!event.isVerified()) {
            return;
        }
        EventBus.getDefault().unregister(this);
        if (resultCode == 0) {
            processOrFail();
        } else {
            ErrorInfo errorInfo = event.getErrorInfo();
            if (UnionPayQuickPassAuthUtil.isAuthErrorType4(errorInfo)) {
                UIUtil.runOnUiThread(() -> showErrorDialog(errorInfo));
            } else if (UnionPayQuickPassAuthUtil.isIgnorableAuthError(errorInfo)
                    && !TextUtils.isEmpty(event.getToken())) {
                authInfo.setIsDeviceLimit(true);
                authInfo.setErrorJumpUrl(event.getToken());
                authInfo.setErrorSuggestion(errorInfo.getSuggestion());
                processOrFail();
            } else {
                finishWithResult(1, errorInfo);
            }
        }
    }

    public final void reportOtpResult(EventUnionPayOtpVerify event) {
        int resultCode = event.getResultCode();
        int trackStates;
        String errorMessage;
        String reportCode;
        // On failure the scene is replaced by the server error code when one exists. For example,
        // code 5, retry count 1, error "E1" and a verified event report "Verify otp failed." with
        // scene "E1" and track state 1.
        String resultScene = String.valueOf(resultCode);
        // scene 0 is the get-otp step, any other value is the verify step
        boolean isGetOTP = event.getRetryCount() == 0;

        if (resultCode == 0) {
            errorMessage = isGetOTP ? "Get otp success." : "Verify otp success.";
            reportCode = isGetOTP ? "1010020100" : "1010020200";
            trackStates = 3;
        } else if (TextUtils.equals(String.valueOf(resultCode), "9999")) {
            errorMessage = "Verify otp cancel.";
            reportCode = "1010020001";
            trackStates = 2;
        } else {
            ErrorInfo errorInfo = event.getErrorInfo();
            if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorCode())) {
                resultScene = errorInfo.getErrorCode();
            }

            errorMessage = isGetOTP ? "Get otp failed." : "Verify otp failed.";
            reportCode = isGetOTP ? "1010020101" : "1010020201";
            // A failure that is not yet final uses track state 3, the same value used for success.
            trackStates = event.isVerified() ? 1 : 3;
        }

        UnionPayQuickPassAuthUtil.reportAuthEvent(authInfo, errorMessage, reportCode, resultScene, trackStates);
    }

    public final void updateOtpUiType() {
        // Entrances other than swipe keep whatever UI type the auth info already holds.
        if (BankCardCommonUtil.isSwipeEntrance(authInfo.getCardBiInfo())) {
            authInfo.setOtpUiType(BankCardOtpConstant.UiType.FULL_SCREEN);
        }
    }
}
