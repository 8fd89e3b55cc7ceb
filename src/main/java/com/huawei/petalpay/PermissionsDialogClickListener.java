/*
 * Closes a permissions dialog and finishes the PermissionsActivity that showed it, whichever
 * button was pressed, then reports the click to analytics instrumentation.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.utils.permissions.PermissionsActivity;

public final class PermissionsDialogClickListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionsDialogClickListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    @Override
    @HAInstrumented
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
