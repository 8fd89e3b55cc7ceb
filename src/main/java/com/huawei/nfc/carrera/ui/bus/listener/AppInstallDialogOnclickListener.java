/*
 * Handles the buttons and the dismissal of a dialog that opens or installs a payment app. On
 * click, when needInstall is set, it ignores repeated clicks, matches the stored package name to
 * an AppOpenOrDownHelper built with a code for that package, and asks the helper to open or
 * download the app. When needInstall is not set, it only closes the dialog if the dialog is
 * showing. Every path through onClick ends by reporting the click to ViewClickInstrumentation, and
 * onDismiss only logs.
 */
package com.huawei.nfc.carrera.ui.bus.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.commonbase.log.LogC;

public class AppInstallDialogOnclickListener implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {
    public static final String TAG = "AppInstallDialogOnclickListener";
    public Context context;
    public HwDialogInterface dialog;
    public boolean needInstall;
    public String packageName;

    public AppInstallDialogOnclickListener(Context context, HwDialogInterface dialog, String packageName, boolean needInstall) {
        this.context = context;
        this.dialog = dialog;
        this.needInstall = needInstall;
        this.packageName = packageName;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // This checks the dialog stored at construction, not the parameter; when that field is
        // null all work is skipped, but the click is still reported at the end.
        if (this.dialog != null) {
            LogC.info(TAG, "needInstall: " + this.needInstall);
            if (this.needInstall) {
                // The repeat check uses one fixed key for every instance, so a repeated click
                // returns early without starting a second open or download, and it still reports
                // the click first.
                if (WalletDoubleClickUtil.isRepeatStringClick("AppInstallDialogOnclickListeneronClick")) {
                    LogC.infoWithFlag(TAG, "has click to DownLoad", false);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                // Only three package names map to a helper; any other name leaves downHelper null,
                // and the click only logs and reports.
                AppOpenOrDownHelper downHelper = null;
                if (TextUtils.equals(this.packageName, "com.tencent.mm")) {
                    downHelper = new AppOpenOrDownHelper(this.context, "com.tencent.mm", "C5683");
                }
                if (TextUtils.equals(this.packageName, "com.eg.android.AlipayGphone")) {
                    downHelper = new AppOpenOrDownHelper(this.context, "com.eg.android.AlipayGphone", "C5373");
                }
                if (TextUtils.equals(this.packageName, "com.unionpay")) {
                    downHelper = new AppOpenOrDownHelper(this.context, "com.unionpay", "C10107315");
                }
                if (downHelper != null) {
                    downHelper.openOrDownload();
                }
            } else if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } else {
            LogC.info(TAG, "dialog is null");
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogC.info(TAG, "onDismiss");
    }
}
