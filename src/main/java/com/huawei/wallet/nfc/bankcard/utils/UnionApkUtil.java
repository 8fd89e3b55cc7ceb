/*
 * Shows a dialog asking the user to allow the TSM service package named in the code in the
 * system-manager app, and opens that app's settings page for the package when the user taps the
 * go-settings button. getUnionPayApkName supplies the package's display label for the message, or
 * an empty string if it cannot be read. When the dialog is dismissed, the optional callback
 * receives -2, whichever button closed it.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public final class UnionApkUtil {
    public static final String LOG_TAG = "UnionApkUtil";

    /**
     * Reads the installed package's label through PackageManager. NameNotFoundException, raised
     * when the package is not installed, and any RuntimeException both give "", so the dialog text
     * then shows an empty name.
     */
    public static String getUnionPayApkName() {
        try {
            PackageManager pm = BaseCommonContext.getInstance().getApplicationContext().getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo("com.unionpay.tsmservice", PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogC.error(LOG_TAG, "UnionApkUtil getUnionPayApkName Exception ", false);
            return "";
        } catch (RuntimeException e2) {
            LogC.error(LOG_TAG, "UnionApkUtil getUnionPayApkName RuntimeException ", false);
            return "";
        }
    }

    public static void showUpTsmDialog(Activity mActivity) {
        showUpTsmDialogWithCallback(mActivity, null);
    }

    /**
     * The dialog may be built on any thread, but runOnUiThread shows it on the UI thread. With
     * null resources the dialog has no message. The ROM level check picks between two message
     * strings, and touching outside does not cancel it.
     */
    public static void showUpTsmDialogWithCallback(final Activity mActivity, final CommonCallback callback) {
        Resources resources = mActivity.getResources();
        HwDialogInterface dialog = WidgetBuilder.createDialog(mActivity);
        if (resources != null) {
            if (!RomVersionUtil.isRomBelowApi14()) {
                dialog.setMessage(resources.getString(R.string.bankcard_nfc_clean_card_open_uptsm_80, getUnionPayApkName()));
            } else {
                dialog.setMessage(resources.getString(R.string.nfc_clean_card_open_uptsm, getUnionPayApkName()));
            }
        }
        dialog.setPositiveButton(R.string.go_settings, (dialogInterface, which) -> onGoSettingsClick(mActivity, dialogInterface, which));
        dialog.setNegativeButton(R.string.nfc_cancel, (DialogInterface.OnClickListener) null);
        // The dismiss listener follows both buttons, including go-settings, so the callback sees
        // -2 whichever way the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(callback, dialogInterface));
        dialog.setCanceledOnTouchOutside(false);
        mActivity.runOnUiThread(() -> showDialog(dialog));
    }

    /**
     * Opens the settings page, then dismisses the dialog, which triggers onDialogDismiss, and
     * finally reports the click to the analytics instrumentation.
     */
    @HAInstrumented
    public static void onGoSettingsClick(Activity mActivity, DialogInterface dialog, int which) {
        openAppStartupSettings(mActivity);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public static void onDialogDismiss(CommonCallback callback, DialogInterface dialog) {
        if (callback != null) {
            callback.callback(-2);
        }
    }

    public static void showDialog(HwDialogInterface dialog) {
        dialog.show();
    }

    /**
     * The same ROM level check as the message picks the intent action. The SinglePkgName extra
     * names the TSM package, and setPackage limits resolution to the system-manager app.
     */
    public static void openAppStartupSettings(Activity mActivity) {
        Intent intent = new Intent();
        if (!RomVersionUtil.isRomBelowApi14()) {
            intent.setAction("huawei.intent.action.HSM_STARTUPAPP_MANAGER");
        } else {
            intent.setAction("huawei.intent.action.HSM_PERMISSION_SINGLE_APP");
        }
        intent.setPackage("com.huawei.systemmanager");
        intent.putExtra("SinglePkgName", "com.unionpay.tsmservice");
        SafeStartActivityUtil.startActivityPlain(mActivity, intent);
    }

    public static String getUnionAppName() {
        return getUnionPayApkName();
    }
}
