/*
 * Shows a short message in a non-cancelable dialog near the bottom of the screen and dismisses it
 * after a delay through a Timer. showMessage schedules the dismiss, sets the text and shows the
 * dialog; only then does it size the window to the text. A new message replaces any pending
 * dismiss. dismiss() closes the dialog and stops the timer; a later showMessage creates a new
 * timer, so one instance can be reused.
 */
package com.huawei.wallet.customview.commonview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * use "setScreenWidth" if want change dialog width
 */
public class ToastStyleDialog {

    public Context context;

    public Timer timer;

    public AlertDialog dialog;

    public View dialogView;

    public TextView messageView;

    public DialogDismissTask dismissTask = null;

    public int screenWidth;

    public ToastStyleDialog(Context context) {
        this.context = context;
        this.timer = new Timer();
        initDialog();
        this.screenWidth = ScreenUtil.getScreenWidth(this.context);
    }

    public final void adjustWidth(int width) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the text width plus the horizontal padding, capped at screenWidth. For
        // example, 400px of text with 48px of padding on each side gives 496 on a 1080px screen.
        int dialogWidth = Math
                .min(this.screenWidth, width + dialogView.getPaddingStart() + dialogView.getPaddingEnd());
        lp.width = dialogWidth;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.toast_style_dialog_background));
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Any earlier task is cancelled first, so only the latest message's delay applies.
     */
    public final void scheduleDismiss(long delay) {
        cancelDismissTask();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.dismissTask = new DialogDismissTask(dialog);
        this.timer.schedule(this.dismissTask, delay);
    }

    public final void cancelDismissTask() {
        if (null != dismissTask) {
            dismissTask.cancel();
            dismissTask = null;
            // purge removes the cancelled task from the timer's queue.
            this.timer.purge();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        cancelDismissTask();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public final void initDialog() {
        if (this.dialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            dialogView = inflater.inflate(R.layout.toast_style_dialog, null);
            messageView = dialogView.findViewById(R.id.dialog_title);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.toast_style_dialog_background));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Assigns the whole flags value, replacing the window's flag set rather than adding to
            // it.
            lp.flags = 24;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // With bottom gravity, y is the distance the dialog is lifted above the bottom edge.
            lp.y = (int) this.context.getResources().getDimension(R.dimen.common_84dp);
            dialog.getWindow().setAttributes(lp);
        }
    }

    public void setCancelable2(boolean flag) {
        this.dialog.setCancelable(flag);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void showToast(int msgId, long duration) {
        String msg = this.context.getString(msgId);
        if (null == msg){
            return;
        }
        showMessage(msg,duration);
    }

    public void showMessage(String msg, long duration) {
        scheduleDismiss(duration);
        this.messageView.setText(msg);
        this.dialog.show();
        // The width passed in is the message measured as a single line, in pixels, with the
        // message view's own paint.
        adjustWidth((int) messageView.getPaint().measureText(msg));
    }

    /**
     * Runs on the timer's background thread. The weak reference means a pending task does not keep
     * the dialog alive.
     */
    public static class DialogDismissTask extends TimerTask {
        public WeakReference<AlertDialog> dialogRef;

        public DialogDismissTask(AlertDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            Dialog dialog = dialogRef.get();
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }
}
