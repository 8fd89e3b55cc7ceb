/*
 * Process-wide singleton that shows a non-cancelable dialog asking the user to open NFC and
 * reports the choice through OpenNfcDialogCallback. At most one dialog is held in a field. Each
 * show call dismisses a still-showing dialog and builds a fresh one on the caller's context, while
 * the message text comes from the stored application context. The buttons dismiss, clear the field
 * and then call back, and dismissDialog closes the held dialog without clearing it.
 */
package com.huawei.nfc;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class OpenNFCDialogUtil {
    /**
     * Zero-length array used only as the monitor for instance creation.
     */
    private static final byte[] lock = new byte[0];
    private static volatile OpenNFCDialogUtil instance;
    /**
     * Application context, so the singleton holds no activity; the dialog itself is built on the
     * caller's context.
     */
    private Context context;
    private HwDialogInterface dialog;

    public interface OpenNfcDialogCallback {
        void negativeCallBack();

        void positiveCallBack();
    }

    private OpenNFCDialogUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field. Only the application context of the first
     * caller's context is kept; later calls ignore theirs.
     */
    public static OpenNFCDialogUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OpenNFCDialogUtil(context);
                }
            }
        }
        return instance;
    }

    public void showOpenNFCDialog(Context showDialogContext, OpenNfcDialogCallback callback) {
        LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog start");
        // The old dialog is replaced either way; only a visible one is dismissed first, so it
        // doesn't stay on screen.
        if (this.dialog != null) {
            LogC.i("OpenNFCDialogUtil", "showOpenNFCDialog alertDialog != null");
            if (this.dialog.isShowing()) {
                LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog dismiss");
                this.dialog.dismiss();
            } else {
                LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog not showing");
            }
        } else {
            LogC.i("OpenNFCDialogUtil", "showOpenNFCDialog alertDialog is null and new.");
        }
        this.dialog = WidgetBuilder.createDialog(showDialogContext);
        // Not cancelable and, below, not closed by outside touches, so the callbacks are reached
        // through the two buttons.
        this.dialog.setCancelable(false);
        this.dialog.setMessage(this.context.getString(com.huawei.base.R.string.nfc_open_swipe_setting_dialogTip_new));
        this.dialog.setPositiveButton(com.huawei.base.R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, then clears it before the callback, so a dialog the
                // callback opens through this instance stays in the field.
                if (OpenNFCDialogUtil.this.dialog != null) {
                    OpenNFCDialogUtil.this.dialog.dismiss();
                }
                OpenNFCDialogUtil.this.dialog = null;
                callback.positiveCallBack();
            }
        }).setNegativeButton(com.huawei.wallet.R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same order as the positive button, ending in negativeCallBack.
                if (OpenNFCDialogUtil.this.dialog != null) {
                    OpenNFCDialogUtil.this.dialog.dismiss();
                }
                OpenNFCDialogUtil.this.dialog = null;
                callback.negativeCallBack();
            }
        });
        this.dialog.setCanceledOnTouchOutside(false);
        // The listeners are set before show so the show listener sees this display.
        setDialogListeners(showDialogContext);
        this.dialog.show();
        LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog show");
    }

    private void setDialogListeners(Context context) {
        this.dialog.setOnShowListener(dialogInterface -> logDialogShow(context, dialogInterface));
        this.dialog.setOnDismissListener(OpenNFCDialogUtil::logDialogDismiss);
    }

    private void logDialogShow(Context context, DialogInterface dialogInterface) {
        LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog listener show");
        // Reads the field rather than the passed DialogInterface, so it measures whatever dialog
        // the field holds when the listener runs.
        Window window = this.dialog.getWindow();
        if (window == null) {
            LogC.e("OpenNFCDialogUtil", " showOpenNFCDialog listener window == null");
            return;
        }
        View decorView = window.getDecorView();
        // UNSPECIFIED specs with size 0 let the decor view report the size its content wants,
        // without a parent limit.
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LogC.i("OpenNFCDialogUtil", "showOpenNFCDialog listener witdth # height : " + decorView.getMeasuredWidth() + " # " + decorView.getMeasuredHeight() + ", screenH" + UiUtil.getScreenHeight(context) + ", Y : " + decorView.getY() + ", X : " + decorView.getX());
    }

    private static void logDialogDismiss(DialogInterface dialogInterface) {
        LogC.i("OpenNFCDialogUtil", " showOpenNFCDialog listener dismiss");
    }

    public void dismissDialog() {
        // The field is kept, so the next showOpenNFCDialog finds a dialog that is not showing and
        // simply replaces it.
        if (this.dialog != null) {
            LogC.i("OpenNFCDialogUtil", "dismissDialog, alertDialog.dismiss");
            this.dialog.dismiss();
        }
    }
}
