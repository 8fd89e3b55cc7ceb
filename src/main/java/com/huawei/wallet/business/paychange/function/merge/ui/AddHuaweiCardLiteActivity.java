/*
 * Runs a card backup flow inside an activity. onCreate calls init, which checks whether the card
 * is valid, then goes through checkAndOpenNfc to startBackupCard. startBackupCard asks
 * cardManagerApi.openCardDetail to do the work and passes it openCardCallback. The callback moves
 * each outcome to the UI thread, where onCallbackResult chooses a message dialog, a clean-card
 * dialog, a toast, or finish. Dialog ids sent to showDialogTip come back through
 * onAlertDialogPositiveClick and onAlertDialogNegativeClick. The NFC settings page reports back
 * through onActivityResult.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class AddHuaweiCardLiteActivity extends CoinMultiCommonBaseActivity {

    public static final String TAG = "AddHuaweiCardLiteActivity";

    /**
     * Dialog id for the clean-card confirmation that showCleanDialog opens at step 4.
     * onAlertDialogPositiveClick checks for this id.
     */
    public static final int DIALOG_CLEAR_CARD = 20000;

    /**
     * Internal outcome code that onActivityResult maps from Activity.RESULT_OK before calling
     * handleNfcEnvResult.
     */
    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILED = 2;

    /**
     * Request code for the NFC settings page opened in checkAndOpenNfc. onActivityResult receives
     * it back.
     */
    public static final int REQUEST_CODE_NFC_SETTING = 40000;

    public static final int DIALOG_CARD_PWD_SETTING = 2001;

    /**
     * Compared with the callback's decs only when code is 3. A match shows a toast and ends the
     * activity.
     */
    public static final String ERROR_CODE_INVALID_STATE = "-103";

    /**
     * Stays null if init returns at the validity check or if the router returns null. In both
     * cases startBackupCard does nothing.
     */
    public HuaweiCardManagerApi cardManagerApi;

    /**
     * Created with the activity. It holds the activity only weakly, so a pending callback does not
     * keep a destroyed activity in memory.
     */
    public CommonCallBack openCardCallback = new OpenCardCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogPayChange.logWarnMessage(TAG + "onActivityResult requestCode: " + requestCode + ",resultCode" + resultCode,
            false);

        // 1001: result of the NFC environment check
        if (1001 == requestCode) {
            // Any result other than RESULT_OK counts as failure. For example, RESULT_CANCELED
            // becomes RESULT_FAILED, and handleNfcEnvResult then finishes the activity.
            int result = resultCode == Activity.RESULT_OK ? RESULT_SUCCESS : RESULT_FAILED;
            handleNfcEnvResult(result);
        } else if (REQUEST_CODE_NFC_SETTING == requestCode) {
            int result = resultCode == Activity.RESULT_OK ? RESULT_SUCCESS : RESULT_FAILED;
            handleNfcEnvResult(result);
        } else {
            LogPayChange.logWarn(TAG, "onActivityResult|false branch.", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.logWarn(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogPositiveClick(what);
        // Confirming the clean dialog clears the bank card cache and then shows the cleaning
        // progress on the UI thread.
        if (what == DIALOG_CLEAR_CARD) {
            LogPayChange.logWarn(TAG, "add to huaweipay start clear card", false);
            FinancialRouter.getBankCardManager(this).clearCache();
            runOnUiThread(() -> showCleaningProgress());
        } else if (what == DIALOG_CARD_PWD_SETTING) {
            // Confirming the tip shown by init opens the card page with parameters and closes this
            // activity.
            PayChangeLiteUtil.openHuaweiCardPageWithParam(this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, " onCreate ", false);
        UIUtil.setStatusBarAndBackgroundColor(this, 0);
        init();
    }

    @Override
    public void onDestroy() {
        LogPayChange.logWarn(TAG, " onDestroy ", false);
        super.onDestroy();
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPayChange.logWarn(TAG, "onAlertDialogNegativeClick what:" + what, false);
        // A negative click on any dialog, whatever its id, ends the activity.
        finish();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    private void handleNfcEnvResult(int result) {
        // Success continues to the backup. Any other value closes the activity.
        boolean isSuccess = result == RESULT_SUCCESS;
        LogPayChange.logWarnMessage(TAG + "checkAndOpenNFCEnvResult result " + (isSuccess ? "success" : "failed"), false);
        if (isSuccess) {
            startBackupCard();
        } else {
            finish();
        }
    }

    private void checkAndOpenNfc() {
        // The settings page opens only when both checks hold and card opening is not enabled. In
        // every other case the backup starts at once.
        if (CommonUtil.isDeviceUnsupported() && !NfcUtil.isNfcOpened(this)) {
            if (!Router.getNFCOpenApi(this).isCardOpenEnabled(this)) {
                // 查看 NFC是否打开，没有打开跳转 NFC
                // 设置界面
                Router.getNFCOpenApi(this).openCardPageForResult(this, 40, REQUEST_CODE_NFC_SETTING);
            } else {
                NfcUtil.isNfcSwitchOn(this);
                startBackupCard();
            }
        } else {
            startBackupCard();
        }
    }

    private void showCleaningProgress() {
        showProgress(getString(R.string.nfc_cleaning));
    }

    /**
     * Step 4 asks the user to confirm a clean, and the message text depends on isRetry. Step 1
     * with isRetry true shows a "clean done" toast and starts the backup again. Any other step
     * finishes the activity.
     */
    private void showCleanDialog(boolean isRetry, int step) {
        if (step == 4) {
            showDialogTip(DIALOG_CLEAR_CARD, "",
                isRetry
                    ? getResources().getString(R.string.nfc_retry_clean)
                    : getResources().getString(R.string.nfc_remove_all_bankcard_tip),
                getResources().getString(R.string.huaweipay_hcoin_use_flow_sure),
                getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel), false);
        } else if (step == 1) {
            if (isRetry) {
                showToast(R.string.nfc_clean_done);
                startBackupCard();
            } else {
                showCleanDialog(true, 0);
            }
        } else {
            LogPayChange.logWarn(TAG, "showCleanDialog other branch", false);
            finish();
        }
    }

    public final void onNfcDialogClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * With no cardManagerApi this returns without showing progress or closing the activity.
     */
    public void startBackupCard() {
        if (cardManagerApi != null) {
            // onCallbackResult dismisses this progress with cancelProgress before it handles a
            // result.
            showProgress(mContext.getResources().getString(R.string.nfc_loading));
            cardManagerApi.openCardDetail(
                this, "LITE",
                "backupForHuaWeiCard", "", openCardCallback);
        }

    }

    public final void showMessageDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        // The dialog cannot be cancelled, so the positive button is the only way to close it, and
        // that button finishes the activity through onNfcDialogClick.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, this::onNfcDialogClick);
        dialog.setMessage(message);
        dialog.show();
    }

    public void init() {
        // If the card is not valid, a tip dialog opens with id DIALOG_CARD_PWD_SETTING. The backup
        // is not started.
        if (!PayChangeLiteUtil.isLiteCardValid("CGB")) {
            int stringId = ResourceUtil.getStringId(this, "huaweicard_main_page_next_tip");
            showDialogTip(DIALOG_CARD_PWD_SETTING, null, getString(R.string.paychange_lite_card_pwd_setting_tips),
                getString(R.string.wb_double_click_power_btn_nfc_not_open_setting), getString(stringId), true);
            return;
        }
        cardManagerApi = FinancialRouter.getHuaweiCardManager(this);
        if (cardManagerApi == null) {
            LogPayChange.logWarnMessage(TAG + "openHuaweiCard managerApi is null ", false);
        }
        checkAndOpenNfc();
    }

    public static class OpenCardCallback implements CommonCallBack<String, String> {
        public WeakReference<AddHuaweiCardLiteActivity> activityRef = null;

        public OpenCardCallback(AddHuaweiCardLiteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult3(int code, String result, String decs) {
            String logMessage = "  step :" + code + ",return " + result + ",decs =" + decs;
            LogPayChange.logWarn(TAG, logMessage, false);
            // If the activity has already been collected, the result is dropped.
            AddHuaweiCardLiteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Handling is posted with runOnUiThread because it touches progress, dialogs and
            // finish.
            activity.runOnUiThread(()->{
                onCallbackResult(code, result, decs);
            });

        }

        public final void onCallbackResult(int code, String result, String decs) {
            AddHuaweiCardLiteActivity activity = activityRef.get();
            // Checked again after the post, because the activity may have finished between the
            // post and the run.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogPayChange.logDebug(TAG, "callBack mAct == null or finished", false);
                return;
            }
            activity.cancelProgress();
            // Branches are tested in order. For example, code -1 with an empty result matches no
            // branch and falls through to finish.
            if (code == -1 && !TextUtils.isEmpty(result)) {
                relayMessageDialog(activity, result);
            } else if (code == 900004) {
                relayMessageDialog(activity, result);
            } else if (code == 3 && ERROR_CODE_INVALID_STATE.equals(decs)) {
                activity.showToast(result);
                activity.finish();
            } else if (code == 4 || code == 1) {
                // Boolean.valueOf gives true only for "true" in any case. For null or any other
                // text it gives false, so result "true" with code 4 shows the retry wording.
                relayCleanDialog(activity, Boolean.valueOf(result), code);
            } else if (code == 2) {
                relayMessageDialog(activity, result);
            } else if (code == -1 && !TextUtils.isEmpty(result)) {
                relayMessageDialog(activity, result);
            } else {
                LogPayChange.logWarn(TAG, "callBack other branch", false);
                activity.finish();
            }
        }
    }

    /**
     * Static helper the nested callback uses to show a message dialog on the given activity.
     */
    public static void relayMessageDialog(AddHuaweiCardLiteActivity activity, String message) {
        activity.showMessageDialog(message);
    }

    /**
     * Static helper the nested callback uses to route a clean step and retry flag into
     * showCleanDialog.
     */
    public static void relayCleanDialog(AddHuaweiCardLiteActivity activity, boolean isRetry, int step) {
        activity.showCleanDialog(isRetry, step);
    }
}
