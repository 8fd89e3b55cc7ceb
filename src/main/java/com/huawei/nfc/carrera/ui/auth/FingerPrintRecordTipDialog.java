/*
 * Wraps a platform widget dialog that asks the user to record a fingerprint and offers to open the
 * system fingerprint settings. The dialog is built once in the constructor, so showTipDialog and
 * dissmissDialog act on that same instance; the Context passed to showTipDialog is not used. The
 * positive button launches the Settings fingerprint activity in a new task through
 * SafeStartActivityUtil. The negative button dismisses the dialog, and touches outside it do not
 * cancel it.
 */
package com.huawei.nfc.carrera.ui.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class FingerPrintRecordTipDialog {
    private static final String TAG = FingerPrintRecordTipDialog.class.getSimpleName();
    private HwDialogInterface dialog;

    public FingerPrintRecordTipDialog(Context context) {
        buildDialog(context);
    }

    private void buildDialog(final Context context) {
        this.dialog = WidgetBuilder.createDialog(context);
        this.dialog.setTitle(R.string.nfc_fingerprint_record_title);
        this.dialog.setMessage(context.getString(R.string.nfc_fingerprint_record_tip));
        // Both button labels are upper-cased with the default locale, so case conversion follows
        // the device's language rules.
        this.dialog.setPositiveButton(context.getString(R.string.nfc_fingerprint_record_positive).toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FingerPrintRecordTipDialog.this.openFingerprintSettings(context);
            }
        });
        this.dialog.setNegativeButton(context.getString(R.string.nfc_fingerprint_record_negative).toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FingerPrintRecordTipDialog.this.dissmissDialog();
            }
        });
        // The user must pick a button; tapping outside the dialog leaves it open.
        this.dialog.setCanceledOnTouchOutside(false);
    }

    private void openFingerprintSettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.fingerprint.FingerprintSettingsActivity");
        // FLAG_ACTIVITY_NEW_TASK lets the start work when the context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent, "FingerPrintRecordTipDialog jumpToRecordSysFp");
    }

    public void showTipDialog(Context context) {
        this.dialog.show();
    }

    public void dissmissDialog() {
        this.dialog.dismiss();
    }
}
