/*
 * Handles the cancel button of the location guide dialog. It closes the dialog, marks the
 * background-location request as handled, requests only foreground location, and then reports the
 * click to the analytics instrumentation.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.storage.sp.NFCPreferences;

class LocationGuideNegativeListener implements DialogInterface.OnClickListener {
    public final CommonBaseDialogFragment fragment;
    public final LocationGuideDialogListener dialogListener;

    public LocationGuideNegativeListener(LocationGuideDialogListener locationGuideDialogListener, CommonBaseDialogFragment commonBaseDialogFragment) {
        this.dialogListener = locationGuideDialogListener;
        this.fragment = commonBaseDialogFragment;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.fragment != null) {
            this.fragment.dismiss();
        }
        // The flag is set even on cancel, so later passes through onLocationPermissionGranted go
        // to GPS processing instead of showing the guide again.
        NFCPreferences.getInstance(SwipeCardEventManager.getAppContext(this.dialogListener.manager)).putBoolean("requestBackgroudLocationPermission", true);
        // Passing false leaves background location out of the request. If foreground location can
        // no longer be prompted, requestLocationPermissions returns without asking.
        SwipeCardEventManager.requestLocationPermissionsStatic(this.dialogListener.manager, this.dialogListener.activity, false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
