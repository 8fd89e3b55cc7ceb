package com.huawei.dcep.base.util.progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog over a screen, shown and cancelled from any thread.
 */
public class DcepProgressUtil {
    private final Activity activity;
    private ProgressDialog dialog;

    public DcepProgressUtil(Activity activity) {
        this.activity = activity;
    }

    public void showProgress(String message) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
            }
            dialog.setMessage(message);
            dialog.show();
        });
    }

    public void cancelProgress() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
