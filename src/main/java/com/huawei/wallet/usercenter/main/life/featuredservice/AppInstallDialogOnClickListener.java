/*
 * Handles a click on one button of an app-install dialog, with the button's role fixed at
 * construction instead of taken from the which argument. A cancel listener dismisses the dialog;
 * an OK listener opens the market app's detail page for the stored package when the market app is
 * installed, and otherwise shows a dialog reminding the user to download the market app.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AppInstallDialogOnClickListener implements DialogInterface.OnClickListener {
    public static final int DIALOG_CANCAL_BUTTON = 0;

    public static final int DIALOG_OK_BUTTON = 1;

    private Context context;

    private String packageName;

    private int buttonType;

    public AppInstallDialogOnClickListener(Context context, String packageName, int type) {
        this.context = context;
        this.buttonType = type;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any type other than the two constants makes the click do nothing.
        if (buttonType == DIALOG_CANCAL_BUTTON) {
            dialog.dismiss();
        } else if (DIALOG_OK_BUTTON == buttonType) {
            if (AppDownManager.getInstance(context).isMarketPackageInstalled()) {
                openAppDetail(packageName, context);
            } else {
                new AppOpenOrDownHelper(context).createRemindDownMarketDialog();
            }
        }
    }

    private void openAppDetail(String appId, Context mContext) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", appId);
        // Pinning the intent to the market package means only that app receives the detail action,
        // with the package name passed as the extra it reads.
        intent.setPackage("com.huawei.appmarket");
        SafeStartActivityUtil.startActivity(mContext, intent);
    }
}
