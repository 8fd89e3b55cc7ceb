/*
 * Dialog button listener that opens the system app-details settings page for the
 * PermissionsActivity's package, started for a result with the stored request code. If no activity
 * can handle it or a SecurityException is thrown, it logs and reports an empty permissions result
 * to the PermissionsActivity under that same request code. The dialog is then dismissed and the
 * click recorded for analytics.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.utils.permissions.PermissionsActivity;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int requestCode;
    public final PermissionsActivity permissionsActivity;

    public PermissionSettingsClickListener(PermissionsActivity permissionsActivity2, Activity activity2, int requestCode) {
        this.permissionsActivity = permissionsActivity2;
        this.activity = activity2;
        this.requestCode = requestCode;
    }

    @Override
    @HAInstrumented
    public final void onClick(DialogInterface dialogInterface, int i) {
        // open the app's details page in system settings so the user can grant permissions
        if (this.activity != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package name comes from permissionsActivity, while activity only launches
                // the intent.
                intent.setData(Uri.parse("package:" + this.permissionsActivity.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivityForResult(intent, this.requestCode);
            } catch (ActivityNotFoundException e) {
                LogUtil3.logError("PermissionsActivity", "openPermissionsManager occurs ActivityNotFoundException", false);
                // Empty permission and grant-result arrays complete the request with nothing
                // granted.
                this.permissionsActivity.onRequestPermissionsResult(this.requestCode, new String[0], new int[0]);
            } catch (SecurityException e) {
                LogUtil3.logError("PermissionsActivity", "openPermissionsManager occurs SecurityException", false);
                this.permissionsActivity.onRequestPermissionsResult(this.requestCode, new String[0], new int[0]);
            }
        }
        // This also runs when activity is null, so the dialog closes in that case too.
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
