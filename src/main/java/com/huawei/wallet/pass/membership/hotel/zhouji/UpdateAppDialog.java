/*
 * Offers to update an app when its installed version code is below a required one. The constructor
 * builds a dialog with a cancel button and an update button, each backed by a
 * MyDialogOnClickListener carrying an action code. showIfUpdateNeeded compares versions and shows
 * the dialog only when needed. The update action dismisses the dialog and opens the store details
 * page for the package.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class UpdateAppDialog {
    public static final String TAG = "UpdateAppDialog";

    public static final int ACTION_CANCEL = 0;

    public static final int ACTION_UPDATE = 1;

    public Activity activity;

    public String packageName;

    public int targetVersionCode;

    public HwDialogInterface dialog;

    /**
     * Handles both dialog buttons according to action. ACTION_CANCEL only dismisses, and
     * ACTION_UPDATE dismisses and then opens the store page. Any other value does nothing but
     * still reports the click.
     */
    public static class MyDialogOnClickListener implements DialogInterface.OnClickListener {

        public Activity activity;

        public int action;

        public String packageName;

        public MyDialogOnClickListener(Activity activity, int action, String packageName) {
            this.activity = activity;
            this.action = action;
            this.packageName = packageName;
        }

        public final void openMarketDetail(Context context, String packageName) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("market://details?id=" + packageName);
            if (uri == null) {
                return;
            }
            intent.setData(uri);
            intent.setPackage("com.huawei.appmarket");
            SafeStartActivityUtil.startContextActivity(context, intent);
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            if (action == 0) {
                dialogInterface.dismiss();
            } else if (1 == action) {
                dialogInterface.dismiss();
                openMarketDetail(activity, packageName);
            }
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Only prepares the dialog; nothing is shown until showIfUpdateNeeded runs. targetVersionCode
     * is kept for that comparison.
     */
    public UpdateAppDialog(Activity activity, String packageName, int targetVersionCode) {
        this.activity = activity;
        this.packageName = packageName;
        this.targetVersionCode = targetVersionCode;
        Resources resources = activity.getResources();
        String message = resources.getString(R.string.ps_update_app_dialog_message_global);
        String update = resources.getString(R.string.ps_update_app_dialog_ok_button_global);
        String negative = resources.getString(R.string.ps_receipt_cancel);
        this.dialog = WidgetBuilder.createDialog(activity);
        // Touching outside does not close the dialog, so the user has to pick one of the two
        // buttons.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setMessage(message);
        this.dialog.setNegativeButton(negative, new MyDialogOnClickListener(activity, 0, packageName));
        this.dialog.setPositiveButton(update, new MyDialogOnClickListener(activity, 1, packageName));
    }

    /**
     * Shows the dialog only when the installed code is lower than the target. For example,
     * installed 20201200 against target 20201303 shows it, while an equal or higher installed code
     * only logs.
     */
    public void showIfUpdateNeeded() {
        int versionCode = PackageUtil.getVersionCode(this.activity, this.packageName);
        if (versionCode < this.targetVersionCode && this.dialog != null) {
            this.dialog.show();
        } else {
            LogC.infoWithFlag(TAG, "versionCode >= targetVersionCode", false);
        }
    }
}
