/*
 * Handles a dialog button press only by logging the flag captured at construction with the button
 * index, then reporting the click to analytics instrumentation. It neither dismisses the dialog
 * nor acts otherwise.
 */
package com.huawei.wallet.nonpay.activity.listener;

import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

public class UdidAdaptationClickListener implements DialogInterface.OnClickListener {
    public static final String LOG_TAG = "UdidAdaptationListener";
    public boolean adaptationFlag;

    public UdidAdaptationClickListener(Boolean adaptationFlag) {
        // Unboxing a null Boolean here throws NullPointerException.
        this.adaptationFlag = adaptationFlag.booleanValue();
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LogC.infoWithFlag(LOG_TAG, "User click when BANKCARD_UDID_ADAPTATION_FLAG is " + this.adaptationFlag + ",which " + which, false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
