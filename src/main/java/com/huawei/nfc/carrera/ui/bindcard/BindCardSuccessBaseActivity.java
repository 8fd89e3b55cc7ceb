/*
 * Base activity that, when started with KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD set to
 * true, may ask the user to let the wallet turn on NFC as the payment service. checkDefaultPay
 * decides whether to ask, and showDefaultPayDialog builds the dialog lazily and reuses it.
 * Confirming stores auto_enable_nfc, may report the auto-NFC mode, and calls checkNfcAndOpen. The
 * dialog is dismissed and dropped on either button and in onDestroy.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;

public class BindCardSuccessBaseActivity extends NFCBaseActivity {
    public HwDialogCustom confirmDialog;

    /**
     * Sends one BI event "auto_nfc_mode" with the text under the key result_info; the
     * LinkedHashMap keeps insertion order.
     */
    public static void reportAutoNfcMode(String resultInfo) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("result_info", resultInfo);
        WalletReportUtil.reportBIEvent("auto_nfc_mode", hashMap);
    }

    private void showDefaultPayDialog() {
        // No dialog is created while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        Dialog dialog = this.confirmDialog;
        // A dialog already on screen is not shown again. The dialog is built only when the field
        // is null, and dismissDialog resets it to null.
        if (dialog == null || !dialog.isShowing()) {
            if (this.confirmDialog == null) {
                this.confirmDialog = new HwDialogCustom(this);
                this.confirmDialog.setMessage(ResourceUtil.getStringByName("bankcard_set_wallet_to_default_pay_service_hint"));
                this.confirmDialog
                        .setPositiveButton(R.string.huaweipay_sure, (dialog2, which) -> onConfirmDefaultPay(dialog2,
                                which));
                this.confirmDialog
                        .setNegativeButton(R.string.cancel, (dialog3, which2) -> onCancelDefaultPay(dialog3, which2));
            }
            this.confirmDialog.show();
        }
    }

    private void dismissDialog() {
        // Nulls the field after dismissing, so the next prompt builds a fresh dialog.
        HwDialogCustom hwDialogCustom = this.confirmDialog;
        if (hwDialogCustom != null) {
            hwDialogCustom.dismiss();
            this.confirmDialog = null;
        }
    }

    public final void checkDefaultPay() {
        boolean z;
        // Nothing happens when AccountComonUtil.isChina2() is true. Otherwise an unsupported
        // device proceeds, while a supported one needs isNfcFragmentSupportedExt. The dialog then
        // shows only if NFC ability is not ready.
        if (!AccountComonUtil.isChina2()) {
            if (CommonUtil.isDeviceUnsupported()) {
                z = true;
            } else {
                z = CommonUtil.isNfcFragmentSupportedExt();
            }
            if (!z) {
                return;
            }
            if (!NfcUtil.isNfcAbilityReady(this)) {
                showDefaultPayDialog();
            }
        }
    }

    @HAInstrumented
    public final void onConfirmDefaultPay(DialogInterface dialog, int which) {
        // The dialog is dismissed first. auto_enable_nfc is stored before checkNfcAndOpen runs.
        dismissDialog();
        NFCPreferences.getInstance(getApplicationContext()).putBoolean("auto_enable_nfc", true);
        // In the auto-open NFC view, the wallet auto-enable flag is cleared. The mode is logged
        // and reported, and the BI event is posted to the report handler instead of sent inline.
        if (AutoNfcOpenUtil.isAutoOpenNfcView()) {
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2,
                    "Wallet payApplication opens nfc,from BindCardSuccessBaseActivity showDialog()");
            WalletHandlerManager.getInstance().getReportHandler().post(
                    () -> reportAutoNfcMode("Wallet payApplication opens nfc,from BindCardSuccessBaseActivity "
                            + "showDialog()"));
        }
        checkNfcAndOpen();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onCancelDefaultPay(DialogInterface dialog, int which) {
        dismissDialog();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Without an intent, or with the extra absent or false, the activity never asks.
        if (!new SafeIntent(intent).getBooleanExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", false)) {
            return;
        }
        // onCreate already runs on the UI thread, so runOnUiThread runs the check right away.
        runOnUiThread(() -> checkDefaultPay());
    }

    @Override
    public void handleNfcEnvResult(int result) {
    }

    @Override
    public void onDestroy() {
        // Dismisses before the base teardown so the dialog does not outlive the activity.
        dismissDialog();
        super.onDestroy();
    }
}
