package com.huawei.wallet.idcard.util;

import android.app.Activity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;

public class ProgressHelper {
    public static final String TAG = "IDCard:ProgressHelper";
    public static final byte[] LOCK = new byte[0];
    public static volatile ProgressHelper instance;
    public HwProgressDialogInterface progressDialog;

    /**
     * Double-checked lazy singleton; volatile on instance lets the unlocked first check see a
     * fully built object.
     */
    public static ProgressHelper getInstance() {
        LogC.infoWithoutConfidentialInfo("IDCard:ProgressHelper", "ProgressHelper.getInstance executed", false);
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ProgressHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only a dialog that is still showing is dismissed; the reference is released either way.
     */
    public void dismissProgress() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }

    /**
     * Does nothing for a finishing activity, so no window is attached to it. Each call first
     * dismisses an earlier dialog, then builds a new one.
     */
    public void showProgress(String message, Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        dismissProgress();
        this.progressDialog = WidgetBuilder.createProgressDialog(activity);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close it, so dismissProgress has to be called.
        this.progressDialog.setCancelable(false);
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public void dismiss() {
        dismissProgress();
    }

    public void show(String message, Activity activity) {
        showProgress(message, activity);
    }
}
