/*
 * Keeps one progress dialog for the whole process, built on the application context. getInstance
 * lazily creates the singleton with double-checked locking. showProgress either updates the
 * message of a dialog that is already showing or builds, configures and shows a new one.
 * cancelProgress dismisses the dialog and drops the reference, so the next showProgress builds a
 * fresh one. The progressDialog field is the only state these methods share.
 */
package com.huawei.wallet.usercenter.main.mine.toast;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;

/**
 * 调用进度条工具类
 *
 */
public class MineProgressUtils {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile MineProgressUtils instance;

    private static final Object LOCK = new Object();

    protected HwProgressDialogInterface progressDialog;

    private Context appContext;

    private MineProgressUtils(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // that first called getInstance.
        appContext = context.getApplicationContext();
    }

    public static MineProgressUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Only the first caller's context is used; the context passed on later calls
                    // is ignored.
                    instance = new MineProgressUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    public void showProgress(String msg, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (appContext == null) {
            return;
        }
        // When a dialog is already showing, only its message changes; isCancelable and
        // cancelListener from this call are not applied.
        if (isShowingProgress()) {
            progressDialog.setMessage(msg);
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(appContext);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isCancelable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            progressDialog.show();
        }
    }

    /**
     * 判断是否显示进度条
     *
     */
    public boolean isShowingProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏进度条
     *
     */
    public void cancelProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes isShowingProgress return false and forces showProgress
            // to build a new dialog.
            progressDialog = null;
        }
    }
}
