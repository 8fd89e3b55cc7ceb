package com.huawei.petalpayprepaysdk;

import android.view.View;

import com.huawei.petalpayprepaysdk.pay.PayTaskActivity;

/**
 * The install or upgrade dialog's negative button: the user declines, so the dialog closes and
 * the pay task ends with an error result.
 */
public class NegativeClickListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public NegativeClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.dismissListener instanceof PayTaskActivity.UpgradeDialogListener) {
            ((PayTaskActivity.UpgradeDialogListener) dialog.dismissListener).activity
                .finishWithError("user declined to install or upgrade the wallet");
        }
    }
}
