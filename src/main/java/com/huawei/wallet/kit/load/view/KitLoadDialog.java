/*
 * Builds a progress dialog from an inflated layout and shows a default loading tip in it. It
 * exposes show and dismiss plus setters for the message text and the progress bar. Outside touches
 * and cancel requests are turned off, so a back press is handed to the caller's OnKeyBackListener
 * through the nested key listener.
 */
package com.huawei.wallet.kit.load.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public class KitLoadDialog {
    public static final String TAG = "KitLoadDialog";

    public ProgressBar progressBar;

    public TextView messageView;

    public HwDialogInterface dialog;

    public KitLoadDialog(Context context, OnKeyBackListener onKeyBackListener) {
        dialog = WidgetBuilder.createDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.kit_load_progress_dialog, null);
        dialog.setCustomContentView(view);
        // Together with the next line, this keeps the dialog open on outside taps and on cancel,
        // so only dismissDialog closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new OnKeyListener(onKeyBackListener));
        progressBar = view.findViewById(R.id.progress);
        messageView = view.findViewById(R.id.message);
        messageView.setText(R.string.wb_kit_load_tip);
    }

    /**
     * dismiss the load dialog
     */
    public void dismissDialog() {
        // Dismisses only when the dialog exists, has a window and is showing, so calling this
        // twice or before showDialog does nothing.
        if (dialog != null && dialog.getWindow() != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * show the load dialog
     */
    public void showDialog() {
        // Skips show when the dialog is already visible, so repeated calls do not show it again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * set message of the load dialog
     *
     * @param message message to show
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * set progress of the load dialog
     *
     * @param progress progress percent to show
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public interface OnKeyBackListener {
        void onKeyBack();
    }

    public static class OnKeyListener implements DialogInterface.OnKeyListener {
        public OnKeyBackListener keyBackListener;

        private OnKeyListener(OnKeyBackListener keyBackListener) {
            this.keyBackListener = keyBackListener;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Android delivers a back press as both a down and an up event; only the down event
            // reaches the listener, so each press calls onKeyBack once.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    keyBackListener.onKeyBack();
                }
            }
            // Returning false leaves the key event unconsumed; since the dialog is not cancelable,
            // the back key still does not close it.
            return false;
        }
    }
}
