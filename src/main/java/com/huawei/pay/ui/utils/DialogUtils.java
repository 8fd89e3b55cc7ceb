package com.huawei.pay.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * Dialogs of the pay settings screens.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** A spinning progress dialog, not yet shown, as CommonBaseActivity.showProgress makes it. */
    public static AlertDialog createProgressDialog(Activity activity) {
        return new ProgressDialog(activity);
    }
}
