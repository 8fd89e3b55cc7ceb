/*
 * Base activity that owns at most one progress dialog. showProgress creates it lazily, and
 * dismissProgress dismisses and drops it; onDestroy also calls dismissProgress so the dialog does
 * not outlive the activity.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.activity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;

public abstract class ProgressBaseDialogActivity extends NFCBaseActivity {
    private HwProgressDialogInterface progressDialog;

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * The message is set only when the dialog is created, so a repeat call reuses the old text.
     * The call does nothing once the activity is finishing.
     */
    public void showProgress(String message) {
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

    protected void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }
}
