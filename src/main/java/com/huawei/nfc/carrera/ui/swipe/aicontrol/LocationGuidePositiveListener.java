/*
 * Handles the confirm button of the location guide dialog. After closing the dialog and recording
 * the preference, it takes one of two paths. When openAppSettings is set, meaning the permission
 * can no longer be prompted, it opens the system details page for this app. Otherwise it requests
 * fine, coarse and background location together. The click is then reported to analytics.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

class LocationGuidePositiveListener implements DialogInterface.OnClickListener {
    public final CommonBaseDialogFragment fragment;
    public final LocationGuideDialogListener dialogListener;

    public LocationGuidePositiveListener(LocationGuideDialogListener locationGuideDialogListener, CommonBaseDialogFragment commonBaseDialogFragment) {
        this.dialogListener = locationGuideDialogListener;
        this.fragment = commonBaseDialogFragment;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.fragment != null) {
            this.fragment.dismiss();
        }
        NFCPreferences.getInstance(SwipeCardEventManager.getAppContext(this.dialogListener.manager)).putBoolean("requestBackgroudLocationPermission", true);
        if (this.dialogListener.openAppSettings) {
            // The intent targets the settings package and carries a package URI built from the
            // application context. The page shown is therefore this app's own details screen,
            // where the user can grant location by hand.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            ActivityUtil.setIntentPackage(intent, "com.android.settings");
            intent.setData(Uri.fromParts("package", SwipeCardEventManager.getAppContext(this.dialogListener.manager).getPackageName(), null));
            SafeStartActivityUtil.startActivity(this.dialogListener.activity, intent);
        } else {
            // true adds background location to the request. Nothing is asked if the foreground
            // state is already 2.
            SwipeCardEventManager.requestLocationPermissionsStatic(this.dialogListener.manager, this.dialogListener.activity, true);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
