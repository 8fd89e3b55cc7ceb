/*
 * Adds one reusable, non-touch-cancelable progress dialog to NFCBaseActivity subclasses and makes
 * sure it is dismissed when the activity is destroyed.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;

public abstract class ProgressBaseDialogActivity extends NFCBaseActivity {
    public HwProgressDialogInterface progressDialog;

    /**
     * The message is set only when the dialog is first created, so later calls reuse the old text
     * and just show it again if hidden.
     */
    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            if (this.progressDialog == null) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Also clears the field, so a later showProgressDialog builds a fresh dialog.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The field is set to null even when the activity is finishing and dismiss is skipped.
     */
    public void dismissProgressDialog() {
        if (!(this.progressDialog == null || isFinishing())) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }
}
