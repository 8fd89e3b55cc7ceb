package scanall.kit.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The one loading dialog of the scan screen.
 */
public final class LoadingHelper {
    private static ProgressDialog dialog;

    private LoadingHelper() {
    }

    /** Shows the loading dialog; a cancel listener makes it cancelable. */
    public static void showLoading(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelListener != null);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
