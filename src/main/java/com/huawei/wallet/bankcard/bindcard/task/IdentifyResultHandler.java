/*
 * Turns the outcome of a bank card identification request into what the user sees next and reports
 * a pass/fail result to the caller's callback. dealWithIdentifyResult branches on the result code,
 * then shows input errors, error dialogs, an already-added-card dialog, a Luhn warning or a
 * QR-code support prompt. Most success paths end in showAgreementDialog, whose dialog callback
 * chooses RESULT_OK or RESULT_ERROR. The activity is held weakly and checked before most dialogs;
 * the input view is optional and must be set before dealWithIdentifyResult if errors should show
 * inline.
 */
package com.huawei.wallet.bankcard.bindcard.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.bindcard.CupCheckCardErrorUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupBaseView;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialog;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IdentifyResultHandler {
    /**
     * tag
     */
    public static final String TAG = "IdentifyResultHandler";

    /**
     * Result codes passed as the first argument of callBack.onResult3; RESULT_ERROR follows below.
     */
    public static final int RESULT_OK = 0;

    public static final int RESULT_ERROR = -1;

    /**
     * Held weakly so a pending dialog or background task does not keep the activity alive; each
     * dialog path reads it again and most return early when it is null or finishing.
     */
    public WeakReference<Activity> activityRef;

    /**
     * May be null; both notify methods then do nothing.
     */
    public CommonCallBack<String, ErrorInfo> callBack;

    public GuideBindCardInfo guideBindCardInfo;

    public IdentifyCardResult identifyResult;

    /**
     * Taken from BaseCommonContext rather than the activity, so string lookups still work after
     * the activity is gone.
     */
    public Context context;

    /**
     * Optional. When null, input errors fall back to toasts and onCheckCardNumSuccess skips its
     * Luhn check.
     */
    public InputCardNumCupBaseView inputCardNumView;

    public IdentifyResultHandler(Activity activity,
        IdentifyCardResult identifyResult, GuideBindCardInfo guideBindCardInfo,
        CommonCallBack<String, ErrorInfo> callBack) {
        this.activityRef = new WeakReference<>(activity);
        this.context = BaseCommonContext.getContext();
        this.callBack = callBack;
        this.identifyResult = identifyResult;
        this.guideBindCardInfo = guideBindCardInfo;
    }

    /**
     * setInputCardNumView
     *
     * @param inputCardNumView inputCardNumView
     */
    public void setInputCardNumView(InputCardNumCupBaseView inputCardNumView) {
        this.inputCardNumView = inputCardNumView;
    }

    /**
     * Without an input view, a blank error is dropped and any other text is shown as a toast. With
     * a view, the text is set on the edit text even when empty, which is how
     * dealWithIdentifyResult clears a previous error by passing "".
     */
    public final void showInputError(String error) {
        if (inputCardNumView == null) {
            if (StringUtil.isBlank(error, true)) {
                return;
            }
            FakeToastHelper fakeToastHelper = new FakeToastHelper(activityRef.get());
            fakeToastHelper.showToast(error);
        } else {
            if (inputCardNumView.getInputEditText() != null) {
                inputCardNumView.getInputEditText().setError(error);
            }
        }
    }

    /**
     * Ends in a callback result, or in the agreement dialog whose buttons produce one. The early
     * exits are: no agreement needed (success), agreement not allowed (error dialog plus failure),
     * or an empty list outside the pay version (success).
     */
    public final void showAgreementDialog(final IdentifyCardResult identifyResult) {
        if (identifyResult.isNoNeedAgreement()) {
            LogC.info(TAG, "no need showAgreementDialog by card", false);
            notifyCallbackSuccess();
            return;
        }

        if (!canShowAgreementDialog(identifyResult)) {
            LogC.info(TAG, "showAgreementDialog error", false);
            handleIdentifyError(identifyResult);
            return;
        }

        AgreementLicenseDialog agreementLicenseDialog = new AgreementLicenseDialog(activityRef.get());

        // agreementList and agreementNameList are filled in step so that each index in one matches
        // the same agreement in the other.
        List agreementList = new ArrayList<>();
        ArrayList<String> agreementNameList = new ArrayList<>();

        if (identifyResult.getSignAgreementInfo() != null
            && !Util.isEmpty(identifyResult.getSignAgreementInfo().getAgreementList())) {
            for (PetalPayUnionAgreement agreement : identifyResult.getSignAgreementInfo().getAgreementList()) {
                // A sign agreement is kept when it has no card type, or when its card type equals
                // the name for the result's card type. A non-numeric card type parses to 0, so,
                // for example, "abc" is matched against getCardTypeName(0).
                if (StringUtil.isEmpty(agreement.getCardType())
                    || TextUtils.equals(agreement.getCardType(),
                    InputCardNumCupUtil.getCardTypeName(StringUtil.parseInt(identifyResult.getCardType(), 0)))) {
                    agreementList.add(agreement);
                    agreementNameList.add(agreement.getAgreementName());
                }
            }
        }

        // The pay agreement and every union agreement are added without the card-type filter,
        // after the sign agreements.
        if (identifyResult.getPayAgreement() != null) {
            agreementList.add(identifyResult.getPayAgreement());
            agreementNameList.add(identifyResult.getPayAgreement().getAgreementName());
        }

        if (identifyResult.getUnionAgreementInfo() != null
            && !ListUtils.isEmpty(identifyResult.getUnionAgreementInfo().getAgreementList())) {
            for (PetalPayUnionAgreement agreement : identifyResult.getUnionAgreementInfo().getAgreementList()) {
                agreementList.add(agreement);
                agreementNameList.add(agreement.getAgreementName());
            }
        }

        // In the pay version an empty list still opens the dialog; only the other version skips it
        // and reports success.
        if (ListUtils.isEmpty(agreementNameList) && !CommonUtil.isPayVersion()) {
            LogC.e(TAG, "nopay can continue when agreement is empty");
            notifyCallbackSuccess();
            return;
        }

        LogC.debug(TAG, "showAgreementDialog.", false);

        // The dialog's result is routed to onAgreementDialogCallback, which turns okCode into a
        // success or failure notification.
        InputCardNumActivityUtil.showAgreementDialog(activityRef.get(), agreementList, agreementNameList,
            agreementLicenseDialog, (okCode, msg, extra) -> onAgreementDialogCallback(okCode, msg, extra),
            "", System.currentTimeMillis());
        agreementLicenseDialog.show();

        // The title is set after show(), so it replaces whatever title the dialog set up while
        // being shown.
        setAgreementDialogTitle(identifyResult, agreementLicenseDialog);
    }

    /**
     * Called from showAppliedCardMessage, which runs on the ThreadPoolFactory task, so the dialog
     * itself is posted to the UI thread.
     */
    public final void showCardAppliedDialog(final String showMessage, final IdentifyCardResult identifyResult) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            LogC.e(TAG, "showCardAppliedDialog error.");
            return;
        }

        UIThread.runOnUiThread(() -> showAppliedCardDialogOnUi(showMessage, identifyResult));
    }

    /**
     * Shown when the entered number fails the Luhn check. It cannot be cancelled, so the user must
     * either clear the input or continue anyway.
     */
    public final void showCardNumAbnormalDialog(final IdentifyCardResult identifyResult) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            LogC.e(TAG, "showCardNumAbnormalDialog error.");
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(activityRef.get());
        dialog.setCancelable(false);
        dialog.setTitle(BaseCommonContext.getContext().getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(BaseCommonContext.getContext().getString(R.string.hwpay_bankcard_abnormal_message_tip));
        // The negative button clears the card number field and leaves the flow without any
        // callback.
        dialog.setNegativeButton(BaseCommonContext.getContext().getString(R.string.hwpay_bankcard_abnormal_postive),
            (dialog1, which) -> clearCardNumInput(dialog1, which));
        // The positive button skips the QR-code step and goes straight to the agreement dialog.
        dialog.setPositiveButton(R.string.hwpay_bankcard_abnormal_negtive,
            (dialog2, which) -> onAbnormalDialogContinue(identifyResult, dialog2, which));
        dialog.show();
    }

    /**
     * The special title applies only when there is no pay agreement, sign info is present and this
     * is the pay version. Error code "-118" swaps in an alternate string; every other case uses
     * the generic agreement and privacy title.
     */
    public final void setAgreementDialogTitle(IdentifyCardResult identifyResult,
        AgreementLicenseDialog agreementLicenseDialog) {
        if (identifyResult.getPayAgreement() == null && identifyResult.getSignAgreementInfo() != null
            && CommonUtil.isPayVersion()) {
            String errorMessage =
                context.getString(R.string.bankcard_only_petal_dialog_title);
            if (identifyResult.getErrorInfo() != null
                && TextUtils.equals(identifyResult.getErrorInfo().getErrorCode(), "-118")) {
                errorMessage = context.getString(
                    R.string.bankcard_only_petal_dialog_title_when_space_not_enough);
            }
            agreementLicenseDialog.setTitleText(errorMessage);
        } else {
            agreementLicenseDialog.setTitleText(context.getString(R.string.user_agreement_and_privacy_terms_title));
        }
    }

    /**
     * Unlike the other guards, this one also rejects a destroyed activity.
     */
    public final void showErrorDialog(String error) {
        if (activityRef.get() == null || activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
            LogC.info(TAG, "showErrorDialog error", false);
            return;
        }
        LogC.debug(TAG, "showErrorDialog.", false);

        SecureKeyboardUtil.showErrorDialog(activityRef.get(), error);
    }

    /**
     * The argument is used as the issuer key for the local issuer table. Callers pass an issuer
     * id. No match means no picture refresh, and an empty key returns at once.
     */
    public final void refreshIssuerPic(String showMessage) {
        if (TextUtils.isEmpty(showMessage)) {
            return;
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
            .queryIssuerInfo(showMessage);
        if (issuerInfoItem != null) {
            LogC.info(TAG, "identifyCardType, asyncRefreshPic", false);
            CardPicRescManager.getInstance(BaseCommonContext.getContext()).asyncRefreshPic(
                issuerInfoItem.getIssuerId(), issuerInfoItem.getCardPicUrl(), issuerInfoItem.getCardPicVersion(),
                null);
        }
    }

    /**
     * Static because it uses no handler state. It reports the cancel with code -109, matching the
     * already-added result code, and dismisses the dialog without notifying the callback.
     */
    @HAInstrumented
    public static void handleAppliedCardCancel(IdentifyCardResult identifyResult,
        DialogInterface dialog1, int which) {
        InputCardNumCupUtil.reportAppliedCardAction(BaseCommonContext.getContext(), -109, identifyResult, null);
        dialog1.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    public final void notifyCallbackFailure() {
        if (callBack == null) {
            return;
        }
        callBack.onResult3(RESULT_ERROR, null, null);
    }

    public final void notifyCallbackSuccess() {
        if (callBack == null) {
            return;
        }
        callBack.onResult3(RESULT_OK, null, null);
    }

    /**
     * Maps the result code and error info to a message and shows it in a dialog. Failure is
     * reported whether or not the dialog could be shown.
     */
    public final void handleIdentifyError(IdentifyCardResult identifyResult) {
        LogC.debug(TAG, "cup Identify error without deal.", false);
        String alertMessage = CupCheckCardErrorUtil.getErrorMessage(
            identifyResult.getResultCode(), identifyResult.getErrorInfo());
        showErrorDialog(alertMessage);
        notifyCallbackFailure();
    }

    /**
     * 识别卡种类的结果交给页面处理
     */
    public void dealWithIdentifyResult() {
        // With a null result nothing is shown and the callback is not invoked.
        if (identifyResult == null) {
            LogC.info(TAG, "dealWithIdentifyResult null ", false);
            return;
        }

        LogC.debug(TAG, "identify card result: " + identifyResult.getResultCode(),
            false);

        // Code 10000 is the identified case. It continues only for cards that support NFC,
        // pay-only or online pay; anything else goes to the error dialog.
        if (10000 == identifyResult.getResultCode()) {
            // For the entrance reported by isFastAppEntrance, only card type "3" is accepted. Any
            // other type gets an inline error and a failure result. The same gate repeats in the
            // -109 branch.
            if (isFastAppEntrance()
                && !"3".equals(identifyResult.getCardType())) {
                showInputError(context.getString(
                    R.string.bankcard_up_fast_app_nfc_input_card_num_legal_toast));
                notifyCallbackFailure();
                return;
            }

            if (identifyResult.isSupportNfcPay() || identifyResult.isSupportOnlyPay()
                || identifyResult.isSupportOnlinePay()) {
                // Clears any inline error left from an earlier attempt before moving on.
                showInputError("");
                guideBindCardInfo.setIdentifyResult(identifyResult);
                onCheckCardNumSuccess(identifyResult.getIssuerId(), identifyResult);
            } else {
                handleIdentifyError(identifyResult);
            }
        } else if (-109 == identifyResult.getResultCode()) {
            if (isFastAppEntrance()
                && !"3".equals(identifyResult.getCardType())) {
                showInputError(context.getString(
                    R.string.bankcard_up_fast_app_nfc_input_card_num_legal_toast));
                notifyCallbackFailure();
                return;
            }

            if (CommonUtil.isPayVersion()
                && InputCardNumCupUtil.isCardApplied(activityRef.get(),
                guideBindCardInfo.getCardNumber(), identifyResult.getIssuerId(), identifyResult.getCardType())) {
                InputCardNumCupUtil.showAppliedCardInfo(activityRef.get(),
                    InputCardNumCupUtil.getAppliedCardInfo(activityRef.get(), guideBindCardInfo.getCardNumber(),
                        identifyResult.getIssuerId(), identifyResult.getCardType()));
            } else {
                showAppliedCardDialog(identifyResult,
                    InputCardNumCupUtil.getAppliedCardInfo(activityRef.get(), guideBindCardInfo.getCardNumber(),
                        identifyResult.getIssuerId(), identifyResult.getCardType()));
            }

            InputCardNumCupUtil.logIdentifyResult(identifyResult.getResultCode(),
                "This card has already been added to Northwind Wallet.");
        } else if (-120 == identifyResult.getResultCode()) {
            // Code -120 only shows an inline message when the deleting flag is "1". This branch
            // reports the event but does not notify the callback.
            if (TextUtils.equals("1", guideBindCardInfo.getBindCardParams().getDeletingFlag())) {
                String error = ResourceUtil.getStringByName("wallet_account_logout_deleting_card",
                    "", identifyResult.getCardName());
                showInputError(error);
            }

            InputCardNumCupUtil.logIdentifyResult(identifyResult.getResultCode(),
                "This added card is deleting on this device.");
            HiReportServerUtil.reportTrackEventWithCode(BaseCommonContext.getContext(), "InputCardNumActivity",
                "next_step", identifyResult.getReportDesc(),
                identifyResult.getResultCode() + "", null, identifyResult.getIssuerId(),
                StringUtil.parseInt(identifyResult.getCardType(), 0));
        } else {
            // Any other code counts as an identification failure. It is reported, shown as an
            // error dialog with a failure result, and tracked with the numeric code sent as a
            // string.
            InputCardNumActivityUtil.reportBindCardEvent(
                "identify_failed", guideBindCardInfo.getBindCardParams());
            handleIdentifyError(identifyResult);
            HiReportServerUtil.reportTrackEventWithCode(BaseCommonContext.getContext(), "InputCardNumActivity",
                "next_step", identifyResult.getReportDesc(),
                identifyResult.getResultCode() + "", null, identifyResult.getIssuerId(),
                StringUtil.parseInt(identifyResult.getCardType(), 0));
        }
    }

    /**
     * Pay-only cards (no NFC, no online pay) go straight to the agreement dialog, and so do cards
     * that support QR codes. Others first get a prompt whose text depends on the pay version.
     */
    public final void dealWithQrCode(IdentifyCardResult identifyResult) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            LogC.e(TAG, "dealWithQrCode error.");
            return;
        }

        if (identifyResult.isSupportOnlyPay() && !identifyResult.isSupportNfcPay()
            && !identifyResult.isSupportOnlinePay()) {
            showAgreementDialog(identifyResult);
            return;
        }

        if (identifyResult.isSupportQrCode()) {
            showAgreementDialog(identifyResult);
        } else {
            // Only the continue button has a listener. Cancel passes null, so dismissing that way
            // ends the flow with no callback.
            HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activityRef.get());
            hwDialogInterface.setMessage(CommonUtil.isPayVersion()
                ? R.string.bankcard_pay_not_support_qrcode_tip
                : R.string.bankcard_nopay_not_support_qrcode_tip);
            hwDialogInterface.setPositiveButton(R.string.bankcard_bind_continue,
                (dialog, which) -> onQrContinueClick(hwDialogInterface, identifyResult, dialog, which));
            hwDialogInterface.setNegativeButton(R.string.nfc_cancel, null);
            hwDialogInterface.setCanceledOnTouchOutside(false);
            hwDialogInterface.show();
        }
    }

    /**
     * A null card info, or a missing or finishing activity, ends here silently. Otherwise the
     * issuer lookup and message building run on a ThreadPoolFactory task, which then posts the
     * dialog to the UI thread.
     */
    public final void showAppliedCardDialog(final IdentifyCardResult identifyResult, final BaseCardInfo baseCardInfo) {
        if (activityRef.get() == null || activityRef.get().isFinishing() || baseCardInfo == null) {
            LogC.e(TAG, "getAppliedCardIssuerInfo error.");
            return;
        }

        ThreadPoolFactory.execute(10010, TAG, "getAppliedCardIssuerInfo",
            (WalletRunnable) () -> showAppliedCardMessage(baseCardInfo, identifyResult));
    }

    /**
     * Returns null when either the view or its edit text is missing, so callers must check the
     * result.
     */
    public final BankCardNumInputEditTextWithErrorHint getCardNumEditText() {
        if (inputCardNumView == null || inputCardNumView.getInputEditText() == null) {
            return null;
        }
        return inputCardNumView.getInputEditText();
    }

    /**
     * Continuing past the already-added warning goes through the normal success path, including
     * the Luhn check, and reports the action with code 10000.
     */
    @HAInstrumented
    public final void onCardAddedContinueClick(IdentifyCardResult identifyResult,
        DialogInterface dialog1, int which) {
        onCheckCardNumSuccess(identifyResult.getIssuerId(), identifyResult);
        InputCardNumCupUtil.reportAppliedCardAction(
            BaseCommonContext.getContext(),
            10000, identifyResult, null);
        dialog1.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    /**
     * Shared success path after identification. It checks Luhn first, then refreshes the issuer
     * picture, then runs the QR-code step, then reports a track event with result "0".
     */
    public void onCheckCardNumSuccess(String issuerId, IdentifyCardResult identifyResult) {
        // The Luhn check runs only when an input view is attached and this is the pay version. On
        // failure it stops at the abnormal-number dialog, and no success event is reported.
        if (inputCardNumView != null
            && CommonUtil.isPayVersion() && !NumVerifyUtil.isLuhnValid(guideBindCardInfo.getCardNumber())) {
            LogC.info(TAG, "identifyCardType, CUP card number is illegal about LUHN.", false);
            showCardNumAbnormalDialog(identifyResult);
            return;
        }
        refreshIssuerPic(issuerId);
        dealWithQrCode(identifyResult);
        HiReportServerUtil.reportTrackEventWithCode(BaseCommonContext.getContext(), "InputCardNumActivity",
            "next_step", "checkCardNum_success", "0", null,
            issuerId, StringUtil.parseInt(identifyResult.getCardType(), 0));
    }

    /**
     * Each link of the parameter chain is null-checked, so a missing part gives false instead of
     * throwing. Only entrance type 48 returns true.
     */
    public final boolean isFastAppEntrance() {
        return guideBindCardInfo != null
            && guideBindCardInfo.getBindCardParams() != null
            && guideBindCardInfo.getBindCardParams().getCardBiInfo() != null
            && guideBindCardInfo.getBindCardParams().getCardBiInfo().getEntranceType()
            == 48;
    }

    /**
     * Pay-only cards may always show the agreement dialog; every other card defers to
     * InputCardNumActivityUtil.canShowAgreement.
     */
    public final boolean canShowAgreementDialog(IdentifyCardResult identifyResult) {
        if (identifyResult.isSupportOnlyPay()) {
            return true;
        } else {
            return InputCardNumActivityUtil.canShowAgreement(identifyResult);
        }
    }

    /**
     * The message starts with a generic bank card label plus the last digits. When the issuer is
     * known, the label is replaced by a display name built from the issuer name and card type.
     */
    public final void showAppliedCardMessage(BaseCardInfo baseCardInfo, IdentifyCardResult identifyResult) {
        IssuerInfoItem issuerInfoItem = Router.getInstance(BaseCommonContext.getContext())
            .getIssuerInfo(baseCardInfo.getIssuerId());

        String showMessage = context.getString(R.string.bankcard_has_been_applied_message,
            baseCardInfo.getLastDigits(), context.getString(R.string.bank_card));

        if (issuerInfoItem != null) {
            showMessage = context.getString(R.string.bankcard_has_been_applied_message,
                baseCardInfo.getLastDigits(),
                InputCardNumCupUtil.getCardDisplayName(
                    BaseCommonContext.getContext(), issuerInfoItem.getIssuerName(), baseCardInfo.getCardType()));
        }
        showCardAppliedDialog(showMessage, identifyResult);
    }

    /**
     * Listener for the QR-code prompt. Continue opens the agreement dialog; every branch still
     * records the click for analytics.
     */
    @HAInstrumented
    public final void onQrContinueClick(HwDialogInterface hwDialogInterface,
        IdentifyCardResult identifyResult, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                LogC.info(TAG, "dealWithQrCode click cancel", false);
                hwDialogInterface.dismiss();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                LogC.info(TAG, "dealWithQrCode click continue", false);
                showAgreementDialog(identifyResult);
                break;

            default:
                LogC.info(TAG, "click other", false);
                break;
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Handles the continue button of the abnormal-number dialog, opening the agreement dialog even
     * though the number failed the Luhn check.
     */
    @HAInstrumented
    public final void onAbnormalDialogContinue(IdentifyCardResult identifyResult,
        DialogInterface dialog2, int which) {
        showAgreementDialog(identifyResult);
        ViewClickInstrumentation.clickOnDialog(dialog2, which);
    }

    /**
     * Any okCode other than RESULT_OK, including RESULT_ERROR or an unexpected value, is reported
     * as failure. msg and extra are ignored.
     */
    public final void onAgreementDialogCallback(int okCode, String msg, String extra) {
        if (okCode == RESULT_OK) {
            notifyCallbackSuccess();
        } else {
            LogC.e(TAG, "agreementLicenseDialog CommBack error.");
            notifyCallbackFailure();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so one of its two buttons decides
     * whether binding continues.
     */
    public final void showAppliedCardDialogOnUi(String showMessage, IdentifyCardResult identifyResult) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activityRef.get());
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(showMessage);
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, (dialog1, which) -> handleAppliedCardCancel(identifyResult, dialog1, which));
        dialog.setPositiveButton(R.string.hwpay_account_info_init_cancel_continue,
            (dialog2, which) -> onCardAddedContinueClick(identifyResult, dialog2, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Clears the field only when getCardNumEditText finds one. The click is recorded for analytics
     * either way.
     */
    @HAInstrumented
    public final void clearCardNumInput(DialogInterface dialog1, int which) {
        if (getCardNumEditText() != null) {
            getCardNumEditText().setInputText("");
        }
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }
}
