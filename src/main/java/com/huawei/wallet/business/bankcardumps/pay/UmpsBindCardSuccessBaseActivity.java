/*
 * A base activity that, right after creation, may show a dialog asking the user to make the wallet
 * the default payment service. Whether it appears depends on the region check, device support
 * checks and NFC readiness. Confirming stores an auto-enable-NFC preference, may report that
 * event, and calls the inherited checkNfcAndOpen. The dialog is built lazily, and confirm, cancel
 * and destroy each dismiss it and clear the field.
 */
package com.huawei.wallet.business.bankcardumps.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;

public class UmpsBindCardSuccessBaseActivity extends NFCBaseActivity {

    public static final String TAG135 = "BindCardSuccessBaseActivity";
    public HwDialogCustom defaultPayDialog;

    private void checkNfcAndPrompt() {
        // When isChina2 is true, no dialog is ever shown. Otherwise the check continues only if
        // the device is unsupported or the extended NFC fragment support check passes. Traced:
        // supported device with no fragment support returns here with no dialog.
        if (AccountComonUtil.isChina2()) {
            return;
        }
        boolean unsupported = CommonUtil.isDeviceUnsupported();
        if (!unsupported && !CommonUtil.isNfcFragmentSupportedExt()) {
            return;
        }
        // Only an NFC ability that is not ready leads to the dialog.
        if (!NfcUtil.isNfcAbilityReady(this)) {
            showDefaultPayDialog();
        }
    }

    private static void reportAutoNfcResult(String message) {
        // A LinkedHashMap keeps the single result_info entry in insertion order for the report.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("result_info", message);
        WalletReportUtil.reportBIEvent("auto_nfc_mode", params);
    }

    @HAInstrumented
    private void onConfirmDefaultPay(DialogInterface dialogInterface, int which) {
        dismissDialog();
        // The preference is written before checkNfcAndOpen runs, so that call already sees it set.
        NFCPreferences.getInstance(getApplicationContext()).putBoolean("auto_enable_nfc", true);
        // Only when the auto-open view is active is the wallet auto-enable flag cleared and the
        // event reported twice. One report is logged at once, and the other is posted to the
        // report handler to run later on that handler's thread.
        if (AutoNfcOpenUtil.isAutoOpenNfcView()) {
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            String reportMessage = "Wallet payApplication opens nfc,"
                    + "from UmpsBindCardSuccessBaseActivity showDialog()";
            BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2, reportMessage);
            WalletHandlerManager.getInstance().getReportHandler().post(() -> {
                String msg = "Wallet payApplication opens nfc,"
                        + "from UmpsBindCardSuccessBaseActivity showDialog()";
                reportAutoNfcResult(msg);
            });
        }
        checkNfcAndOpen();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    private void onCancelDefaultPay(DialogInterface dialogInterface, int which) {
        dismissDialog();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    private void showDefaultPayDialog() {
        // A finishing activity must not show a new dialog.
        if (isFinishing()) {
            return;
        }
        // This guard keeps repeated checks from stacking a second show on a visible dialog.
        if (defaultPayDialog != null && defaultPayDialog.isShowing()) {
            return;
        }
        String message = ResourceUtil.getString17("bankcard_set_wallet_to_default_pay_service_hint");
        // A missing message string is logged, and no dialog is shown.
        if (TextUtils.isEmpty(message)) {
            LogC.error(TAG135, "can not find string");
            return;
        }
        // The dialog is built only when the field is null. Because dismissDialog clears the field,
        // each showing after a dismissal builds a fresh dialog with fresh button handlers.
        if (defaultPayDialog == null) {
            defaultPayDialog = new HwDialogCustom(this);
            defaultPayDialog.setMessage(message);
            defaultPayDialog.setPositiveButton(R.string.huaweipay_sure,
                    (dialogInterface, i) -> {
                        onConfirmDefaultPay(dialogInterface, i);
                    });
            defaultPayDialog.setNegativeButton(R.string.cancel,
                    (dialogInterface, i) -> {
                        onCancelDefaultPay(dialogInterface, i);
                    });
        }
        defaultPayDialog.show();
    }

    private void dismissDialog() {
        HwDialogCustom dialog = defaultPayDialog;
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets a later showDefaultPayDialog rebuild the dialog. It also
            // means a second dismissDialog, for example from onDestroy after a button press, does
            // nothing.
            defaultPayDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no intent, the NFC check is skipped entirely.
        if (getIntent() == null) {
            return;
        }
        // onCreate already runs on the UI thread, so runOnUiThread runs the check immediately
        // rather than queueing it.
        runOnUiThread(() -> {
            checkNfcAndPrompt();
        });
    }

    @Override
    public void handleNfcEnvResult(int envResult) {
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the base teardown, so no window stays attached to a
        // destroyed activity.
        dismissDialog();
        super.onDestroy();
    }
}
