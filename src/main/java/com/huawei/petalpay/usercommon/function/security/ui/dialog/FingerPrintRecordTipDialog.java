/*
 * Builds a dialog that invites the user to enroll a fingerprint, opening a named settings activity
 * on confirm or closing on later. All setup happens in the constructor; showTipDialog and
 * dismissDialog then act on the one dialog held in alertDialog. When the task's base activity
 * belongs to the settings package, both buttons are recolored with the accent color.
 */
package com.huawei.petalpay.usercommon.function.security.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.util.ActivityUtil;

public class FingerPrintRecordTipDialog {
    private static final String OPEN_FP_PACK_NAME = "com.android.settings";

    private static final String OPEN_FP_CLASS_NAME = "com.android.settings.fingerprint.FingerprintSettingsActivity";

    private static final String TAG = "FingerPrintRecordTipDialog";

    private HwDialogInterface alertDialog;

    public FingerPrintRecordTipDialog(Context context) {
        initDialog(context);
    }

    private void initDialog(final Context context) {
        alertDialog = WidgetBuilder.createDialog(context, TAG);
        alertDialog.setTitle(context.getString(R.string.petalpay_figger_collect_dialog_title));
        alertDialog.setMessage(context.getString(R.string.petalpay_figger_collect_dialog_tips));
        alertDialog.setPositiveButton(context.getString(R.string.petalpay_figger_collect_dialog_enroll),
            (dialog, which) -> {
                jumpToRecordSysFp(context);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        alertDialog.setNegativeButton(context.getString(R.string.petalpay_figger_collect_dialog_later),
            (dialog, which) -> {
                // Later goes through dismissDialog, which closes the same held dialog that the
                // listener receives.
                dismissDialog();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        alertDialog.setCanceledOnTouchOutside(false);
        // Compares the package at the base of the current task stack with the settings package.
        // Button colors change only on an exact match, and a null from getButton leaves that
        // button as it was.
        if (TextUtils.equals(OPEN_FP_PACK_NAME, ActivityUtil.getBaseStackPackageName(context))) {
            TextView positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveBtn != null) {
                positiveBtn.setTextColor(context.getResources().getColor(R.color.emui_accent));
            }

            TextView negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeBtn != null) {
                negativeBtn.setTextColor(context.getResources().getColor(R.color.emui_accent));
            }
        }
    }

    private void jumpToRecordSysFp(Context context) {
        Intent intent = new Intent();
        // Targets the activity by explicit package and class name, unlike the face dialog's
        // action-based intent. The new-task flag allows starting from a non-activity context, and
        // the label passed to the start helper names this call site.
        intent.setClassName(OPEN_FP_PACK_NAME, OPEN_FP_CLASS_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent, "FingerPrintRecordTipDialog jumpToRecordSysFp");
    }

    public void dismissDialog() {
        alertDialog.dismiss();
    }

    public void showTipDialog() {
        alertDialog.show();
    }
}
