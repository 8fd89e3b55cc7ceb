/*
 * Routes the install dialog's two buttons back into PayTaskActivity. Either button first dismisses
 * the dialog. The negative button then cancels the upgrade, and the positive button logs and
 * requests a wallet update.
 */
package com.huawei.petalpaysdk.pay;

import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpaysdk.widget.DialogBuilder;

class InstallDialogListener implements DialogBuilder.InstallDialogListener {
    final PayTaskActivity activity;

    final DialogBuilder dialog;

    public InstallDialogListener(PayTaskActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNegativeClick() {
        dialog.dismiss();
        PayTaskActivity.cancelUpgrade(activity);
    }

    @Override
    public void onPositiveClick() {
        dialog.dismiss();
        Logger2.info("PayTaskActivity", "perform install", false);
        PayTaskActivity.requestWalletUpdate(activity);
    }
}
