/*
 * Turns a server ErrorInfo into text and shows it in a non-cancelable dialog that has a single OK
 * button. getErrorDesc falls back to a generic server-error string when the info or its
 * description is empty. The show methods check the activity and the text, then post dialog
 * creation to the UI thread. A click on OK runs the optional ErrorCallback before the dialog is
 * dismissed.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.token2onecard.view.ErrorCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class Token2ErrorUtils {
    public static final String ERROR_CODE_1000 = "1000";

    public static final String ERROR_CODE_500 = "500";

    public static final String ERROR_CODE_8902 = "8902";

    public static final String ERROR_CODE_9998 = "9998";

    public static final String ERROR_CODE_95516 = "95516";

    public static final String ERROR_CODE_9999 = "9999";

    public static final int FLAG_0 = 0;

    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final String TAG = "Token2ErrorUtils";

    /**
     * Returns an empty string only when the context is null. Example: an errorInfo whose
     * description is blank yields the localized generic server-error message, and its error code
     * is not logged.
     */
    public static String getErrorDesc(Context context, ErrorInfo errorInfo) {
        if (context == null) {
            return "";
        }
        String errorDesc = context.getString(R.string.bankcard_pos_server_error);
        if (!(errorInfo == null || TextUtils.isEmpty(errorInfo.getErrorDesc()))) {
            errorDesc = errorInfo.getErrorDesc();
            LogC.info(TAG, "getErrorDesc errorCode is " + errorInfo.getErrorCode(), false);
        }
        return errorDesc;
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still showing; the last call reports
     * the click to the analytics instrumentation.
     */
    @HAInstrumented
    public static void onNegativeButtonClick(ErrorCallback errorCallback, HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int dialogListener) {
        LogC.logInfo(TAG, "showErrorDialog negativeButton click ");
        if (errorCallback != null) {
            errorCallback.onErrorConfirmed();
        }
        hwDialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, dialogListener);
    }

    /**
     * Must run on the UI thread, which showErrorDialogWithCallback arranges. Because the dialog is
     * not cancelable, the OK button is the only path to the ErrorCallback.
     */
    public static void displayErrorDialog(Activity activity, String errorDesc, ErrorCallback errorCallback) {
        HwDialogInterface dialogBuilder = WidgetBuilder.createDialog(activity);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(errorDesc);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(R.string.wb_ok, (dialogInterface, which) -> {
            onNegativeButtonClick(errorCallback, dialogBuilder, dialogInterface, which);
        });
        dialogBuilder.show();
    }

    public static void showErrorDialog(Activity activity, String errorDesc) {
        showErrorDialogWithCallback(activity, errorDesc, null);
    }

    /**
     * With a null activity or empty text, the problem is logged and no dialog is shown, so the
     * callback never fires.
     */
    public static void showErrorDialogWithCallback(Activity activity, String errorDesc, ErrorCallback errorCallback) {
        if (activity == null) {
            LogC.error(TAG, "showErrorDialog context is null");
        } else if (TextUtils.isEmpty(errorDesc)) {
            LogC.error(TAG, "showErrorDialog errorDesc is empty");
        } else {
            activity.runOnUiThread(() -> displayErrorDialog(activity, errorDesc, errorCallback));
        }
    }

    public static String getErrorMessage(Context context, ErrorInfo errorInfo) {
        return getErrorDesc(context, errorInfo);
    }

    /**
     * showError and showFaceErrorDialog both show the plain dialog with no callback.
     */
    public static void showError(Activity activity, String errorDesc) {
        showErrorDialog(activity, errorDesc);
    }

    public static void showFaceErrorDialog(Activity activity, String errorDesc) {
        showErrorDialog(activity, errorDesc);
    }
}
