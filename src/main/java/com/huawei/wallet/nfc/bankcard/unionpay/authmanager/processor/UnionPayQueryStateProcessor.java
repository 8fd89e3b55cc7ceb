/*
 * Checks the UnionPay QuickPass authorization state for the phone number in authInfo and decides
 * which step of the chain follows. startProcess rejects a phone number that is not a mobile
 * number; otherwise it starts queryAuthState, whose callback onQueryStateResult copies OTP,
 * face-check and unbind-token state into authInfo. A successful query may then run an account
 * real-name check, handled by onAccountRealNameResult. Real-name conflicts and device limits are
 * recorded as flags in authInfo instead of ending the flow, and processNext reads those flags to
 * choose the exception processor over the OTP verification processor. Other failures show a tip
 * dialog while the activity is alive, and the flow finishes with code 1 once it is dismissed.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.response.QueryUnionPayQuickPassStateResponse;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.OpenUpAccountDialog;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

public class UnionPayQueryStateProcessor extends UnionPayAuthBaseProcessor {
    public UnionPayQueryStateProcessor(Activity activity, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack) {
        super(activity, callBack);
    }

    public static void closeAccountDialog() {
        OpenUpAccountDialog.getInstance().closeDialog();
    }

    @Override
    public void startProcess(UnionPayAuthInfo unionPayAuthInfo) {
        super.startProcess(unionPayAuthInfo);
        // The loading spinner shown here is cancelled in onQueryStateResult, which every result of
        // this query passes through.
        if (NfcCommonUtil.isMobileNumber(this.authInfo.getAuthPhoneNo())) {
            ConvergenceUtil.showProgressOnUiThread(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
            queryAuthState();
            return;
        }
        // An invalid number finishes with result 1 at once; no query is sent and no dialog is
        // shown.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorDesc("auth phoneNo is not mobile number.");
        logInfo("auth phoneNo is not mobile number.");
        UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "auth phoneNo is not mobile number.", "1010010301", "0", 1);
        finishWithResult(1, errorInfo);
    }

    @Override
    public void processNext() {
        super.processNext();
        // In this file both flags are set only by onQueryStateResult's failure branches; if either
        // is true, the exception processor runs instead of OTP verification, and the new processor
        // gets the same authInfo and callback.
        if (this.authInfo.isRealNameConflict() || this.authInfo.isDeviceLimit()) {
            this.nextProcessor = new UnionPayAuthExceptionProcessor(this.activityRef.get(), this.callback);
        } else {
            this.nextProcessor = new UnionPayVerifyOtpProcessor(this.activityRef.get(), this.callback);
        }
        this.nextProcessor.startProcess(this.authInfo);
    }

    public final void onAccountRealNameResult(int resultCode, CardServerBaseResponse cardServerBaseResponse) {
        // resultCode 0 means the account real-name check passed, so the chain continues through
        // processOrFail.
        if (resultCode == 0) {
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "QueryAccountRealName success", "1010010300", String.valueOf(resultCode), 3);
            processOrFail();
        } else {
            final ErrorInfo errorInfo;
            // A missing response or ErrorInfo becomes an empty ErrorInfo so the message and code
            // lookups below still work; the reported code then falls back to the numeric
            // resultCode, e.g. resultCode 5 with no error code reports "5".
            if (cardServerBaseResponse == null || cardServerBaseResponse.getErrorInfo() == null) {
                errorInfo = new ErrorInfo();
            } else {
                errorInfo = cardServerBaseResponse.getErrorInfo();
            }
            final String errorMessage = ErrorInfoUtil.getDefaultErrorMessage(errorInfo);
            String errorCode;
            if (TextUtils.isEmpty(errorInfo.getErrorCode())) {
                errorCode = String.valueOf(resultCode);
            } else {
                errorCode = errorInfo.getErrorCode();
            }
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "QueryAccountRealName failed", "1010010301", errorCode, 1);
            // The dialog is posted to the UI thread, and finishing waits until the user dismisses
            // it, in onErrorDialogEvent.
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    UnionPayQueryStateProcessor.this.showErrorDialog(errorMessage, errorInfo);
                }
            });
        }
    }

    public final void onErrorDialogEvent(ErrorInfo errorInfo, SecureKeyboardUtil.DialogEvent dialogEvent) {
        // Only DIALOG_DISMISS ends the flow; other dialog events are ignored, so the processor
        // waits until the dialog is gone.
        if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishWithResult(1, errorInfo);
        }
    }

    public final void showErrorDialog(String errorMessage, final ErrorInfo errorInfo) {
        SecureKeyboardUtil.showTipDialog(this.activityRef.get(), errorMessage, dialogEvent -> UnionPayQueryStateProcessor.this.onErrorDialogEvent(errorInfo, dialogEvent));
    }

    /**
     * Same handling as onErrorDialogEvent, used for failures of the state query rather than of the
     * real-name check.
     */
    public final void onFailureDialogEvent(ErrorInfo errorInfo, SecureKeyboardUtil.DialogEvent dialogEvent) {
        if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishWithResult(1, errorInfo);
        }
    }

    public final void showFailureDialog(String errorMessage, final ErrorInfo errorInfo) {
        SecureKeyboardUtil.showTipDialog(this.activityRef.get(), errorMessage, dialogEvent -> UnionPayQueryStateProcessor.this.onFailureDialogEvent(errorInfo, dialogEvent));
    }

    /**
     * Both the spinner and any open account dialog are cleared first, so no UI stays up whichever
     * branch follows.
     */
    public final void onQueryStateResult(Integer resultCode, QueryUnionPayQuickPassStateResponse queryUnionPayQuickPassStateResponse) {
        logInfo("queryUnionPayQuickPassState, resultCode is " + resultCode);
        ConvergenceUtil.cancelProgressOnUiThread(this.activityRef.get());
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                UnionPayQueryStateProcessor.closeAccountDialog();
            }
        });
        String errorCode;
        if (resultCode.intValue() == 0) {
            // These three values are stored before any further check, so they are in authInfo
            // whichever of the two follow-up paths runs.
            this.authInfo.setOtpState(queryUnionPayQuickPassStateResponse.getOtpState());
            this.authInfo.setFaceCheckState(queryUnionPayQuickPassStateResponse.getFaceCheckState());
            this.authInfo.setUnbindToken(queryUnionPayQuickPassStateResponse.getUnbindToken());
            // When the real-name flag is already set, the separate real-name query is skipped;
            // otherwise it runs asynchronously and onAccountRealNameResult decides whether to
            // continue.
            if (UnionPayQuickPassAuthUtil.isAuthRealNameFlag()) {
                UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "QueryUnionPayQuickPassState success", "1010010300", String.valueOf(resultCode), 3);
                processOrFail();
                return;
            }
            // The callback's boxed result is cast to int for onAccountRealNameResult.
            UnionPayQuickPassAuthUtil.queryAccountRealNameAsync(this.authInfo.getName(), this.authInfo.getIdCard(), (num, cardServerBaseResponse) -> UnionPayQueryStateProcessor.this.onAccountRealNameResult((int) num, cardServerBaseResponse));
            return;
        }
        ErrorInfo errorInfo;
        if (queryUnionPayQuickPassStateResponse == null || queryUnionPayQuickPassStateResponse.getErrorInfo() == null) {
            errorInfo = new ErrorInfo();
        } else {
            errorInfo = queryUnionPayQuickPassStateResponse.getErrorInfo();
        }
        // Same fallback as in onAccountRealNameResult: an empty server error code is replaced by
        // the resultCode text.
        errorCode = errorInfo.getErrorCode();
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = String.valueOf(resultCode);
        }
        UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Query state failed.", "1010010301", errorCode, 1);
        // Real-name errors and ignorable errors do not end the flow; they set a flag, store the
        // response's jump URL and the error suggestion, and continue, so processNext can route to
        // the exception processor.
        if (UnionPayQuickPassAuthUtil.isRealNameError(errorInfo)) {
            this.authInfo.setIsRealNameConflict(true);
            this.authInfo.setErrorSuggestion(errorInfo.getSuggestion());
            this.authInfo.setUnbindToken(queryUnionPayQuickPassStateResponse.getUnbindToken());
            this.authInfo.setErrorJumpUrl(queryUnionPayQuickPassStateResponse.getJumpUrl());
            processOrFail();
        } else if (UnionPayQuickPassAuthUtil.isIgnorableAuthError(errorInfo)) {
            this.authInfo.setIsDeviceLimit(true);
            this.authInfo.setErrorJumpUrl(queryUnionPayQuickPassStateResponse.getJumpUrl());
            this.authInfo.setErrorSuggestion(errorInfo.getSuggestion());
            processOrFail();
        } else if (isActivityAlive()) {
            final String errorMessage = ErrorInfoUtil.getDefaultErrorMessage(errorInfo);
            // The error info is copied into a final local so the anonymous Runnable can capture
            // it.
            final ErrorInfo errorInfo2 = errorInfo;
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    UnionPayQueryStateProcessor.this.showFailureDialog(errorMessage, errorInfo2);
                }
            });
        } else {
            finishWithResult(1, errorInfo);
        }
    }

    /**
     * The phone number sent is the one validated in startProcess; the result returns through
     * onQueryStateResult.
     */
    public final void queryAuthState() {
        UnionPayQuickPassAuthUtil.queryAuthStateAsync(this.authInfo.getAuthPhoneNo(), (resultCode, response) -> UnionPayQueryStateProcessor.this.onQueryStateResult(resultCode, response));
    }
}
