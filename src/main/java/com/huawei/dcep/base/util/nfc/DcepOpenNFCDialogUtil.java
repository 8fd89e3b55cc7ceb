/*
 * Shows a single confirmation dialog asking the user to enable NFC and reports which button was
 * pressed through OpenNfcDialogCallback. A lazily created singleton holds the current dialog, so
 * each showOpenNFCDialog call dismisses any dialog still showing before building a replacement.
 * Each button dismisses the dialog, runs its callback and then clears the reference. dismissDialog
 * closes the dialog but keeps the reference. The show and dismiss listeners only log; the show
 * listener logs the measured decor size and position.
 */
package com.huawei.dcep.base.util.nfc;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class DcepOpenNFCDialogUtil {

    public interface OpenNfcDialogCallback {
        void negativeCallBack();
        void positiveCallBack();
    }

    private static final String TAG = "tag-"+DcepOpenNFCDialogUtil.class.getSimpleName();

    /**
     * The current dialog: null before the first show and after either button has been pressed.
     */
    private HwDialogInterface alertDialog;

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object.
     */
    private static volatile DcepOpenNFCDialogUtil instance;

    private static final byte[] SYNC_LOCK = new byte[0];

    public boolean isShowing() {
        if (null != alertDialog && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    private DcepOpenNFCDialogUtil(){

    }

    public HwDialogInterface getAlertDialog() {
        return alertDialog;
    }

    public static DcepOpenNFCDialogUtil getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed it from creating two instances.
        if (null == instance) {
            synchronized (SYNC_LOCK) {
                if (null == instance) {
                    instance = new DcepOpenNFCDialogUtil();
                }
            }
        }
        return instance;
    }

    public void showOpenNFCDialog(final Context context, final OpenNfcDialogCallback callback) {
        LogC.i(TAG, " showOpenNFCDialog start");
        // Any earlier dialog is dismissed if it is showing, and it is replaced either way.
        if (null != alertDialog) {
            LogC.i(TAG, "showOpenNFCDialog alertDialog != null");
            if (alertDialog.isShowing()) {
                LogC.i(TAG, " showOpenNFCDialog dismiss");
                alertDialog.dismiss();
            } else {
                LogC.i(TAG, " showOpenNFCDialog not showing");
            }
        } else {
            LogC.i(TAG, "showOpenNFCDialog alertDialog is null and new.");
        }
        alertDialog = WidgetBuilder.createDialog(context);
        // Neither the back key nor an outside touch can close the dialog, so it ends only through
        // a button or dismissDialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(context.getString(R.string.dcep_nfc_permission_tips));
        alertDialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The dialog is dismissed before the callback runs, and the reference is cleared
                // only after the callback returns.
                callback.positiveCallBack();
                alertDialog = null;
            }
        }).setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                callback.negativeCallBack();
                alertDialog = null;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        LogC.i(TAG, " showOpenNFCDialog show");
        // Attaches the logging show and dismiss listeners.
        showDialogWidthAndHeight(context);
    }

    private void showDialogWidthAndHeight(final Context context) {
        alertDialog.setOnShowListener(dialog -> onDialogShow(context, dialog));
        alertDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
    }

    /**
     * Measures the decor view with UNSPECIFIED specs, which gives its wanted size with no limit,
     * only to log it next to the screen height and position; nothing is resized.
     */
    private void onDialogShow(Context context, final DialogInterface dialog) {
        LogC.i(TAG, " showOpenNFCDialog listener show");
        Window window = alertDialog.getWindow();
        // If the dialog has no window, only the error is logged.
        if (window == null) {
            LogC.e(TAG, " showOpenNFCDialog listener window == null");
            return;
        }
        View decor = window.getDecorView();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        decor.measure(w, h);
        int width = decor.getMeasuredWidth();
        int height = decor.getMeasuredHeight();
        int screenHeight = UiUtil.getScreenHeight(context);
        float Y = decor.getY();
        float X = decor.getX();
        LogC.i(TAG, "showOpenNFCDialog listener " + "witdth " + "# " + "height : " + width + " " + "# " + height
                + ", screenH" + screenHeight +", Y : " + Y + ", X : " + X);
    }

    private static void onDialogDismiss(DialogInterface dialog){
        LogC.i(TAG, " showOpenNFCDialog listener dismiss");
    }

    /**
     * Leaves alertDialog set, so getAlertDialog still returns the dismissed dialog and isShowing
     * reports false.
     */
    public void dismissDialog(){
        if (alertDialog != null) {
            LogC.i(TAG, "dismissDialog, alertDialog.dismiss");
            alertDialog.dismiss();
        }
    }

}
