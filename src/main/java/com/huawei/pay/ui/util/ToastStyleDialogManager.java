/*
 * Shows a toast-looking AlertDialog near the bottom of the screen that takes no focus or touches
 * and closes itself on a timer. Its state is static and shared: one dialog, its inflated view and
 * title, a cached width and the dismiss timer. showDialog cancels the old timer, dismisses the old
 * dialog, builds a new one with createDialog, sets the text, shows it and only then sizes the
 * window. The timer dismisses through dismissDialogAsync when it finishes or when the foreground
 * activity changes. showDialogAsync and showDialogRes post to the UI thread, where showDialog must
 * run.
 */
package com.huawei.pay.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cp3.R;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.utils.UIThread;

public class ToastStyleDialogManager {
    public static final String TAG = "ToastStyleDialogManager";

    /**
     * Set by createDialog and cleared by dismissDialog together with dialog and titleView.
     */
    public static View toastView;

    public static AlertDialog dialog;

    /**
     * 弹窗最大宽度：屏幕宽度减去左右两侧留白，为0时重新计算
     */
    public static int dialogWidth = 0;

    public static CountDownTimer dismissTimer;

    public static TextView titleView;

    public static String getTag() {
        return TAG;
    }

    /**
     * Needs dialog and toastView from createDialog. The width is the smaller of the cached maximum
     * and the text width plus horizontal padding. Example: maximum 1032, text 300, padding 40 + 40
     * gives 380; a 1200 px text gives 1032.
     */
    public static void adjustDialogWidth(Context context, int textWidth) {
        if (dialogWidth == 0) {
            int sideSpace =
                context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start)
                    + com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
            dialogWidth = ScreenUtil.getScreenWidth(context) - 2 * sideSpace;
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Math.min(dialogWidth, textWidth + toastView.getPaddingStart() + toastView.getPaddingEnd());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawable(
            context.getResources().getDrawable(
                com.huawei.wallet.customview.R.drawable.toast_style_dialog_background));
        dialog.getWindow().setAttributes(lp);
    }

    public static void dismissDialogAsync() {
        UIThread.runOnUiThread(() -> {
            dismissDialog();
        });
    }

    public static AlertDialog getDialog() {
        return dialog;
    }

    public static void createDialog(Context context) {
        toastView = LayoutInflater.from(context).inflate(com.huawei.wallet.customview.R.layout.toast_style_dialog, null);
        titleView = toastView.findViewById(com.huawei.wallet.customview.R.id.dialog_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(toastView);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
            context.getResources().getDrawable(
                com.huawei.wallet.customview.R.drawable.toast_style_dialog_background));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Assigning rather than ORing replaces every earlier flag, leaving a window that takes no
        // focus and lets touches pass through.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // With bottom gravity, y is the offset up from the bottom edge.
        lp.y = (int) context.getResources().getDimension(com.huawei.wallet.customview.R.dimen.common_84dp);
        dialog.getWindow().setAttributes(lp);
    }

    public static void dismissDialog() {
        Dialog cachedDialog = ToastStyleDialogManager.getDialog();
        // The timer reference, width, dialog and views are reset only when a dialog was actually showing.
        if (cachedDialog != null && cachedDialog.isShowing()) {
            ToastStyleDialogManager.getDialog().dismiss();
            dismissTimer = null;
            dialogWidth = 0;
            dialog = null;
            toastView = null;
            titleView = null;
        }
    }

    public static void showDialog(final Context context, final String dialogText,
        final long dismissIntervalMs) {
        // Non-Activity contexts and finishing or destroyed activities return without showing
        // anything.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Cancelling the old timer first keeps its onTick or onFinish from dismissing the dialog
        // built below.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        dismissDialog();
        createDialog(context);
        titleView.setText(dialogText);
        dialog.show();
        // The title paint's measured text width drives the window width, which is set after
        // show().
        adjustDialogWidth(context, (int) titleView.getPaint().measureText(dialogText));
        // Ticks every 500 ms with the same foreground-activity check by component name; on a
        // mismatch or no activity the dialog is dismissed and the timer cancelled.
        dismissTimer = new CountDownTimer(dismissIntervalMs, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Activity activity1 = ActivityUtil.getCurrentActivity();
                if (activity1 == null) {
                    LogC.infoWithFlag(getTag(), "CountDownTimer onTick: mCurrentActivity is null.", false);
                    // The posted dismissal acts on whatever dialog is current when it runs.
                    dismissDialogAsync();
                    cancel();
                } else if (!activity.getComponentName().equals(activity1.getComponentName())) {
                    LogC.infoWithFlag(getTag(), "CountDownTimer onTick: context is not current activity.", false);
                    dismissDialogAsync();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                LogC.infoWithFlag(getTag(), "CountDownTimer onFinish......", false);
                dismissDialogAsync();
            }
        };
        dismissTimer.start();
    }

    public static void setDialogCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public static void setDialogWidth(int width) {
        ToastStyleDialogManager.dialogWidth = width;
    }

    public static void showDialogRes(Context context, int resId,
        final long dismissInterval) {
        // A null string from getString returns without posting anything.
        String message = context.getString(resId);
        if (message == null) {
            return;
        }
        showDialogAsync(context, message, dismissInterval);
    }

    public static void showDialogAsync(final Context context, final String dialogText, final long dismissIntervalMs) {
        UIThread.runOnUiThread(() -> {
            showDialog(context, dialogText, dismissIntervalMs);
        });
    }
}
