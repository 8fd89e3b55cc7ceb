/*
 * Drives adding a card to the pay service from a screen with no content of its own. onCreate
 * checks the NFC environment, then reads the stored account status for the bank id from the
 * intent. Only a recognised normal status starts the open-card request, with a progress indicator.
 * The service reports back through OpenCardCallback, which holds the activity weakly and posts
 * each result to the UI thread. There, handleResult maps the stage code to a toast, a tip dialog,
 * the clear-card dialog or finishing. Dialog clicks come back through the onAlertDialog overrides
 * and are told apart by dialog id.
 */
package com.huawei.wallet.business.huaweicard.function.card.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.service.NfcTokenApplyServiceImpl;
import com.huawei.wallet.business.huaweicard.function.card.util.ShowFaqTipDialog;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class HuaweiCardAddCardActivity extends CommonBaseActivity {
    /**
     * Dialog id for account-status errors; a positive click on it hides the dialog and finishes.
     */
    public static final int DIALOG_ERROR = 530;
    public static final String CODE_NO_NETWORK = "-3";
    public static final String CODE_TIMEOUT = "-6";
    public static final String CODE_NEGATIVE_99 = "-99";
    /**
     * Dialog id for the clear-card prompt; a positive click on it clears the bank card cache and
     * shows cleaning progress.
     */
    public static final int DIALOG_CLEAR_CARD = 20000;
    /**
     * RESULT_SUCCESS and RESULT_FAILED are the values passed to onNfcEnvChecked.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final String CODE_CARD_INVALID = "-103";
    /**
     * Compared against the stage number, not the desc string, in handleResult.
     */
    public static final int CODE_ALREADY_ADDED = -109;
    public static final String TAG = "HuaweiCardAddCardActivity";

    /**
     * Request code for the card-open page; onActivityResult matches it, while checkNfcEnv passes
     * the literal 40000.
     */
    public static final int REQUEST_NFC_ENABLE = 40000;

    /**
     * Finishes the activity first when asked, then forwards the click to the analytics
     * instrumentation.
     */
    @HAInstrumented
    public static void finishOnDialogClick(
            boolean finishOnAction, Activity activity, DialogInterface dialog, int which) {
        if (finishOnAction) {
            activity.finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * The dialog cannot be cancelled, so its single positive button is the only way out; that
     * button finishes the activity when finishOnAction is true.
     */
    public static void showTipDialog(
            Activity activity, String message, boolean finishOnAction) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCancelable(false);
        dialog.setPositiveButton(
                R.string.nfc_quick_pass_button_text,
                (dialog1, which) -> {
                    finishOnDialogClick(finishOnAction, activity, dialog1, which);
            });
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Static forwarder that lets the static callback code reach the instance method.
     */
    public static void dispatchCleanResult(
            HuaweiCardAddCardActivity activity, boolean show, int stage) {
        activity.showCleanDialog(show, stage);
    }

    /**
     * Any result other than RESULT_SUCCESS finishes the activity instead of starting the flow.
     */
    private void onNfcEnvChecked(int result) {
        boolean success = result == RESULT_SUCCESS;
        LogHuaweiCard.info("HuaweiCardAddCardActivitycheckAndOpenNFCEnvResult result " +
                (success ? "success" : "failed"), false);
        if (!success) {
            finish();
            return;
        }
        startOpenCardFlow();
    }

    private void checkNfcEnv() {
        // Goes straight to the flow when the device is not reported as unsupported or NFC is
        // already on. Otherwise it opens the card page for a result if card opening is not
        // enabled. If card opening is enabled, it calls isNfcSwitchOn and then starts the flow.
        if (!CommonUtil.isDeviceUnsupported() || NfcUtil.isNfcOpened(this)) {
            startOpenCardFlow();
        } else if (!Router.getNFCOpenApi(this).isCardOpenEnabled(this)) {
            Router.getNFCOpenApi(this).openCardPageForResult(this, 40, 40000);
        } else {
            NfcUtil.isNfcSwitchOn(this);
            startOpenCardFlow();
        }
    }

    /**
     * Always true here, so every branch guarded by it finishes the activity; because the method is
     * public and not final, a subclass can override it.
     */
    public boolean isFinishOnAction() {
        return true;
    }

    public final void showCleaningProgress() {
        showProgress(getString(R.string.nfc_cleaning));
    }

    /**
     * Stage 4 asks whether to clear cards, with retry wording when show is true. Stage 1 with show
     * true reports the clean as done, starts a new open-card request and finishes. Stage 1 with
     * show false calls again with (true, 0), which falls into the last branch and finishes.
     */
    public final void showCleanDialog(boolean show, int stage) {

        if (stage == 4) {
            showDialogTip(
                    DIALOG_CLEAR_CARD,
                    "",
                    getResources()
                            .getString(
                                    show ? R.string.nfc_retry_clean : R.string.nfc_remove_all_bankcard_tip),
                    getResources().getString(R.string.huaweipay_hcoin_use_flow_sure),
                    getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel),
                    false);
        } else if (stage == 1) {
            if (show) {
                ToastManager.showToast(this, R.string.nfc_clean_done);
                new NfcTokenApplyServiceImpl(null).
                        openCard(this, new OpenCardCallback(this), new OpenCardSettings(getIntentBankId()));
                if (isFinishOnAction()) {
                    finish();
                }
            } else {
                showCleanDialog(true, 0);
            }
        } else {
            LogHuaweiCard.info(TAG, "showCleanDialog other branch", false);
            if (isFinishOnAction()) {
                finish();
            }
        }
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    public void init() {
        checkNfcEnv();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode", false);
        // Request 1001 reports an NFC environment check: RESULT_OK maps to RESULT_SUCCESS and
        // anything else to RESULT_FAILED.
        if (1001 == requestCode) {
            onNfcEnvChecked(resultCode == Activity.RESULT_OK ? RESULT_SUCCESS : RESULT_FAILED);
        } else if (requestCode == REQUEST_NFC_ENABLE) {
            // When the page returns OK, the switch is checked and the flow starts; any other
            // result ends the activity.
            if (resultCode == Activity.RESULT_OK) {
                NfcUtil.isNfcSwitchOn(this);
                startOpenCardFlow();
            } else {
                finish();
            }
        } else {
            LogHuaweiCard.info(TAG, "onActivityResult|false branch.", false);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        if (dialogId == DIALOG_CLEAR_CARD) {
            LogHuaweiCard.info(TAG, "add to huaweipay start clear card cancel", false);
        }
        if (isFinishOnAction()) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int which) {
        super.onAlertDialogNegativeClick(which);
        if (which == DIALOG_CLEAR_CARD) {
            LogHuaweiCard.info(TAG, "add to huaweipay start clear card cancel", false);
        }
        if (isFinishOnAction()) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int which) {
        LogHuaweiCard.info(TAG, "AlertDialogPositiveClick what is " + which, false);
        super.onAlertDialogPositiveClick(which);
        // Clears the cache first, then posts the cleaning progress to the UI thread; handleResult
        // cancels that progress when the next callback result arrives.
        if (which == DIALOG_CLEAR_CARD) {
            LogHuaweiCard.info(TAG, "add to huaweipay start clear card", false);
            FinancialRouter.getBankCardManager(this).clearCache();
            runOnUiThread(() -> showCleaningProgress());
        } else if (which == DIALOG_ERROR) {
            hideDialogFragment();
            if (isFinishOnAction()) {
                finish();
            }
        } else {
            LogHuaweiCard.info(TAG, "AlertDialogPositiveClick other", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info(TAG, " onCreate ", false);
        UIUtil.setStatusBarAndBackgroundColor(this, 0);
        init();
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(TAG, " onDestroy ", false);
        super.onDestroy();
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        LogHuaweiCard.info(TAG, " verify success. ", false);

        super.onPayPassVerifySuccess(str, i);
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(TAG, "onResume ", false);
        super.onResume();
    }

    /**
     * Proceeds only when checkAccountStatus returns true; otherwise the activity finishes right
     * after the check.
     */
    public final void startOpenCardFlow() {
        if (checkAccountStatus()) {
            showProgress(mContext.getResources().getString(R.string.nfc_loading));
            new NfcTokenApplyServiceImpl(null).
                    openCard(this, new HuaweiCardAddCardActivity.OpenCardCallback(this),
                            new OpenCardSettings(getIntentBankId()));
            return;
        }
        finish();
    }

    /**
     * An empty or missing stored status returns false with no dialog. The opening and checked
     * statuses share the same opening message, while canceled and locked each show their own. Any
     * other non-empty value counts as normal and returns true.
     */
    public final boolean checkAccountStatus() {
        boolean flag = false;
        String openAccountStatus = HuaweiCardSPUtil.getInstance(this)
                .getStringMultiBank("huawei_card_account_status", "",
                        getIntentBankId());
        if (TextUtils.isEmpty(openAccountStatus)) {
            return false;
        }
        if (openAccountStatus.equals(AccountStatus.ACCOUNT_STATUS_OPENING.getValue())) {
            LogHuaweiCard.info(TAG, "ACCOUNT_STATUS_OPENING", false);
            showDialogTip(DIALOG_ERROR,
                    getString(R.string.huaweicard_add_pay_card_error),
                    getString(R.string.huaweicard_add_pay_card_status_opening),
                    getString(R.string.hwpay_about_know), null, false);
        } else if (openAccountStatus.equals(AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
            LogHuaweiCard.info(TAG, "ACCOUNT_STATUS_CHECKED", false);
            showDialogTip(DIALOG_ERROR,
                    getString(R.string.huaweicard_add_pay_card_error),
                    getString(R.string.huaweicard_add_pay_card_status_opening),
                    getString(R.string.hwpay_about_know), null, false);
        } else if (openAccountStatus.equals(AccountStatus.ACCOUNT_STATUS_CANCELED.getValue())) {
            LogHuaweiCard.info(TAG, "ACCOUNT_STATUS_CANCELED", false);
            showDialogTip(DIALOG_ERROR,
                    getString(R.string.huaweicard_add_pay_card_error),
                    getString(R.string.huaweicard_add_pay_card_status_canceled),
                    getString(R.string.hwpay_about_know), null, false);
        } else if (openAccountStatus.equals(AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
            LogHuaweiCard.info(TAG, "ACCOUNT_STATUS_LOCKED", false);
            showDialogTip(DIALOG_ERROR,
                    getString(R.string.huaweicard_add_pay_card_error),
                    (CharSequence) CardManager.getCurrentLostMessage(this, getIntentBankId()),
                    getString(R.string.hwpay_about_know), null, false, false);
        } else {
            LogHuaweiCard.info(TAG, "ACCOUNT_STATUS Normal", false);
            flag = true;
        }
        return flag;
    }

    /**
     * Holds the activity through a WeakReference so the service's callback does not keep the
     * activity reachable; once it has been collected, results are logged and dropped.
     */
    public static class OpenCardCallback implements CommonCallBack<String, String> {
        public WeakReference<HuaweiCardAddCardActivity> activityRef;

        public OpenCardCallback(HuaweiCardAddCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult3(int stage, String desc, String detailDesc) {
            String  logInfo =  "  step :"
                    + stage
                    + ",return "
                    + desc
                    + ",decs ="
                    + detailDesc;
            LogHuaweiCard.info(TAG, logInfo, false);
            HuaweiCardAddCardActivity addCardActivity = this.activityRef.get();
            if (addCardActivity == null) {
                LogHuaweiCard.error(TAG, "addCardActivity is null", false);
                return;
            }
            addCardActivity.runOnUiThread(() ->
                    handleResult(addCardActivity, stage, detailDesc, desc));
            DevOpsBiUtil.reportBiAsync(
                    "HuaweiCard_019",
                    "HuaweiCard_019002",
                    "0",
                    "HuaweiCardAddCardActivity" + "add HuaweiPay result: " + logInfo,
                    "",
                    "1",
                    new BiExtendData(addCardActivity.getIntentBankId(), null));
        }

        public static void handleResult(
                HuaweiCardAddCardActivity activity, int stage, String decs, String result) {
            // Progress from startOpenCardFlow or from cleaning is dismissed before any stage is
            // handled.
            activity.cancelProgress();
            if (stage == -1) {
                // Stage -1 takes the FAQ branch only when decs is -3, -6 or -99 and result equals
                // the unconnect_server string. For example, decs "-6" with any other text shows
                // that text as a toast and finishes. When the FAQ dialog is shown, the activity
                // stays open.
                if ((!CODE_NO_NETWORK.equals(decs) && !CODE_TIMEOUT.equals(decs)
                        && !CODE_NEGATIVE_99.equals(decs)) ||
                        !result.equals(activity.getResources().getString(R.string.unconnect_server))) {
                    if (!TextUtils.isEmpty(result)) {
                        activity.showToast(result);
                    }
                    if (activity.isFinishOnAction()) {
                        activity.finish();
                    }
                } else {
                    if (new ShowFaqTipDialog(activity).showTipDialog()) {
                        return;
                    }
                    activity.finish();
                }
            } else if (stage == 900004) {
                // Stage 900004 shows the result in a dialog whose button always finishes the
                // activity.
                showTipDialog(activity, result, true);
            } else if (stage != CODE_ALREADY_ADDED && stage != -121) {
                // Stage 3 with the card-invalid code shows a toast and finishes; stage 3 with any
                // other code goes to the default branch.
                if (stage == 3 && CODE_CARD_INVALID.equals(decs)) {
                    activity.showToast(result);
                    activity.finish();
                } else if (stage == 4 || stage == 1) {
                    // The result text is parsed as a boolean, and only "true" in any letter case
                    // gives true; for example, "false" or an error message gives false.
                    dispatchCleanResult(
                            activity, Boolean.valueOf(result).booleanValue(), stage);
                } else if (stage == 2) {
                    showTipDialog(activity, result, activity.isFinishOnAction());
                } else if (stage == 5) {
                    // Stage 5 finishes without showing any message.
                    activity.finish();
                } else {
                    LogHuaweiCard.info(TAG, "callBack other branch", false);
                    if (activity.isFinishOnAction()) {
                        activity.finish();
                    }
                }
            } else {

                LogHuaweiCard.info(TAG, "has add this card", false);
                showTipDialog(
                        activity, activity.getString(R.string.huaweicard_has_add_pay_tip), true);
            }
        }
    }
}
