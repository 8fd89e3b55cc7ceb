/*
 * Button listener that closes the dialog and then records the click with the analytics click
 * instrumentation.
 */
package com.huawei.petalpay.checkout.pay.base;

import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    @HAInstrumented
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
