/*
 * Dialog button listener that either dismisses the dialog or leads the user to the app named by
 * the package given at construction.
 */
package com.huawei.wallet.base.jumpclick;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AppInstallDialogClick implements DialogInterface.OnClickListener {
    public static final int ACTION_DISMISS = 0;

    public static final int ACTION_OPEN_APP = 1;

    public static final String TAG = "AppInstallDialogClick";

    public final int action;

    public final Context context;

    public final String packageName;

    public AppInstallDialogClick(Context context, String packageName, int action) {
        this.context = context;
        this.action = action;
        this.packageName = packageName;
    }

    public final void callAppDetail(String packageName, Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.setPackage("com.huawei.appmarket");
            // NEW_TASK lets the start work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "callAppDetail with IllegalArgumentException");
        }
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Action 0 dismisses the dialog. Action 1 opens the app-market detail page when the market
        // is installed and otherwise falls back to AppOpenOrDownHelper, leaving the dialog open
        // either way. Any other action value does nothing.
        if (this.action == 0) {
            dialog.dismiss();
        } else if (1 == this.action) {
            if (AppDownManager.getInstance(this.context).isAppMarketInstalled()) {
                callAppDetail(this.packageName, this.context);
            } else {
                new AppOpenOrDownHelper(this.context).openOrDownload();
            }
        }
        // The click is recorded after every branch, including unknown actions.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
