/*
 * Handles a failed auth that authInfo marks either as a real-name conflict or as a device limit,
 * by showing the matching dialog on the UI thread. In a conflict, the user's choice may cancel the
 * device auth through UnionPayQuickPassAuthUtil. After a successful cancel with operate type 3,
 * the flow continues through processOrFail to UnionPayShowAuthDialogProcessor. Every other choice,
 * and a device-limit dialog, ends the chain through finishWithResult with a fail, cancel or OOBE
 * result code.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.response.CancelAuthUpAccountResponse;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.nfc.bankcard.unionpay.AuthFailedViewDialog;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * Real name authorization for Union Pay Exception Processor
 *
 */
public class UnionPayAuthExceptionProcessor extends UnionPayAuthBaseProcessor {

    public UnionPayAuthExceptionProcessor(Activity activity,
        CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        super(activity, callback);
    }

    @Override
    public void startProcess(UnionPayAuthInfo authInfo) {
        super.startProcess(authInfo);
        // The conflict is checked first, so when both flags are set only the conflict dialog
        // shows. With neither flag set, startProcess shows nothing and reports no result.
        if (authInfo.isRealNameConflict()) {
            // This one-element array is a mutable holder: the lambdas capture it before the dialog
            // exists, showRealNameConflictDialog fills slot 0, and onCancelDeviceAuthResult later
            // dismisses it.
            AuthFailedViewDialog[] dialog = new AuthFailedViewDialog[1];
            UIUtil.runOnUiThread(() -> showRealNameConflictDialog(dialog));
        } else if (authInfo.isDeviceLimit()) {
            UIUtil.runOnUiThread(() -> showDeviceLimitDialog());
        }
    }

    @Override
    public void processNext() {
        super.processNext();
        // The next step gets a fresh UnionPayAuthInfo carrying only card BI info, fromType, petal
        // scene and the conflict flag. Fields such as the unbind token and error suggestion are
        // not copied.
        UnionPayAuthInfo info = new UnionPayAuthInfo();
        info.setCardBiInfo(authInfo.getCardBiInfo());
        info.setFromType(authInfo.getFromType());
        info.setPetalAuthScene(authInfo.getPetalAuthScene());
        info.setIsRealNameConflict(authInfo.isRealNameConflict());
        nextProcessor = new UnionPayShowAuthDialogProcessor(activityRef.get(), callback);
        nextProcessor.startProcess(info);
    }

    /**
     * Only a dismiss ends the chain, with result 1; other dialog events are ignored.
     */
    public final void onDialogEvent(final ErrorInfo errorInfo, SecureKeyboardUtil.DialogEvent event) {
        if (event == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishWithResult(1, errorInfo);
        }
    }

    public final void showErrorDialog(String errorMsg, final ErrorInfo errorInfo) {
        SecureKeyboardUtil.showErrorDialog(activityRef.get(), errorMsg,
            event -> onDialogEvent(errorInfo, event));
    }

    /**
     * A return code of 0 closes the conflict dialog and continues to the next step. A non-terminal
     * error only shows a message and leaves the dialog open for another try. A terminal error or a
     * null response closes the dialog and shows an error dialog whose dismissal finishes with 1.
     */
    public final void onCancelDeviceAuthResult(AuthFailedViewDialog[] dialog, Integer resultCode, CancelAuthUpAccountResponse response) {
        logInfo("cancelDeviceAuth, return code = " + resultCode);
        if (resultCode == 0) {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            processOrFail();
        } else if (response != null && !UnionPayQuickPassAuthUtil.isTerminalError(response.getErrorInfo())) {
            String errorMsg = ErrorInfoUtil.getDisplayMessage(response.getErrorInfo());
            SecureKeyboardUtil.showErrorMessage(activityRef.get(), errorMsg);
        } else {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            // A null response falls back to an empty ErrorInfo, so the display message is built
            // from no server data.
            ErrorInfo errorInfo = response == null ? new ErrorInfo() : response.getErrorInfo();
            String errorMsg = ErrorInfoUtil.getDisplayMessage(errorInfo);
            UIUtil.runOnUiThread(() -> showErrorDialog(errorMsg, errorInfo));
        }
    }

    /**
     * The outcome of the cancel call is only logged; the chain always ends with 2, user break,
     * naming the operate type in the message.
     */
    public final void onRealNameConflictCancelResult(Integer cancelType, Integer resultCode, CancelAuthUpAccountResponse response) {
        logInfo("cancelDeviceAuth, return code = " + resultCode);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage("real name conflict, cancel. operate Type = " + cancelType);
        finishWithResult(2, errorInfo);
    }

    /**
     * Type 3 cancels the device auth and may continue the chain; types 1 and 2 cancel it and then
     * finish as a user break; any other type fails with 1 and makes no cancel call.
     */
    public final void onRealNameConflictOperate(AuthFailedViewDialog[] realNameConflictDialog, Integer operateType) {
        switch (operateType) {
            case 3:
                UnionPayQuickPassAuthUtil.cancelDeviceAuth(authInfo.getFromType(), authInfo.getUnbindToken(),
                        (returnCode, response) -> onCancelDeviceAuthResult(realNameConflictDialog, returnCode, response));
                break;
            case 1:
            case 2:
                UnionPayQuickPassAuthUtil.cancelDeviceAuth(authInfo.getFromType(), authInfo.getUnbindToken(),
                        (returnCode, response) -> onRealNameConflictCancelResult(operateType, returnCode, response));
                break;
            default:
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage("real name conflict, operate Type = " + operateType);
                finishWithResult(1, errorInfo);
                break;
        }
    }

    /**
     * Must run on the UI thread, where startProcess posts it. It stores the created dialog in slot
     * 0 for later dismissal.
     */
    public final void showRealNameConflictDialog(AuthFailedViewDialog[] realNameConflictDialog) {
        realNameConflictDialog[0] = AuthFailedViewDialog
                .showErrorInfoDialog(activityRef.get(), authInfo.getErrorSuggestion(),
                        authInfo.getErrorJumpUrl(), authInfo.getFromType(),
                        operateType -> onRealNameConflictOperate(realNameConflictDialog, operateType));
    }

    /**
     * Type 1 ends with 2. Any other type ends with 4 when fromType is an OOBE entry, else 1; for
     * example, type 0 from OOBE gives 4.
     */
    public final void onDeviceLimitOperate(Integer operateType) {
        ErrorInfo errorInfo = new ErrorInfo();
        if (operateType == 1) {
            errorInfo.setErrorMessage("device limit, cancel. operate Type = " + operateType);
            finishWithResult(2, errorInfo);
        } else {
            errorInfo.setErrorMessage("device limit, operate Type = " + operateType);
            finishWithResult(OOBEOpenCardHelper.isFromOobe(authInfo.getFromType()) ? 4 : 1, errorInfo);
        }
    }

    /**
     * The device-limit path never advances to a next processor; every choice ends the chain.
     */
    public final void showDeviceLimitDialog() {
        AuthFailedViewDialog.showExceedQuantityDialog(activityRef.get(), authInfo.getErrorSuggestion(),
                authInfo.getErrorJumpUrl(), authInfo.getFromType(),
                operateType -> onDeviceLimitOperate(operateType));
    }
}
