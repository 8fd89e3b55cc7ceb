package com.huawei.petalpayomnisdk;

import com.huawei.petalpayomnisdk.pay.PayTaskActivity;

/**
 * Buttons of the install dialog: positive opens the wallet in the app market, negative cancels
 * the payment.
 */
public final class DialogClickListener {
    private final PayTaskActivity activity;

    private final InstallDialog dialog;

    public DialogClickListener(PayTaskActivity activity, InstallDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onPositiveClick() {
        dialog.dismiss();
        PayTaskActivity.installOrUpdateWallet(activity);
    }

    public void onNegativeClick() {
        dialog.dismiss();
        PayTaskActivity.cancelWalletUpgrade(activity);
    }
}
