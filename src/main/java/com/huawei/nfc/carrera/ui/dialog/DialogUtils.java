package com.huawei.nfc.carrera.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;

/**
 * Builds the two-button alert dialogs and the progress dialogs of the card screens.
 */
public final class DialogUtils {
    /**
     * Button callbacks. Callers name them in several ways; each name hands on to the next, so
     * whichever one a listener implements is the one that runs.
     */
    public interface OnDialogListener {
        default void onPositiveClick() {
            onPositiveButtonClick();
        }

        default void onPositiveButtonClick() {
            onConfirm();
        }

        default void onConfirm() {
            onPositive();
        }

        default void onPositive() {
            a();
        }

        default void a() {
        }

        default void onNegativeClick() {
            onNegativeButtonClick();
        }

        default void onNegativeButtonClick() {
            onCancel();
        }

        default void onCancel() {
            b();
        }

        default void b() {
        }

        default void onKeyBack() {
        }
    }

    /** An alert dialog with a title, a message and up to two buttons. */
    public static class CustomAlertDialog implements ICustomAlertDialog {
        private final HwDialogInterface dialog;

        CustomAlertDialog(Context context, String title, String message, String positive, String negative,
                boolean cancelable, OnDialogListener listener) {
            dialog = WidgetBuilder.createDialog(context);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            if (!TextUtils.isEmpty(positive)) {
                dialog.setPositiveButton(positive, (d, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                });
            }
            if (!TextUtils.isEmpty(negative)) {
                dialog.setNegativeButton(negative, (d, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                });
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP
                        && listener != null) {
                    listener.onKeyBack();
                }
                return false;
            });
        }

        public Button getButton(int whichButton) {
            return dialog.getButton(whichButton);
        }

        @Override
        public void cancel() {
            dialog.cancel();
        }

        @Override
        public void dismiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public HwDialogInterface getDialog() {
            return dialog;
        }

        @Override
        public void setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
        }

        @Override
        public void setMessage(String message) {
            dialog.setMessage(message);
        }

        @Override
        public void setPositiveButtonText(String text) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setText(text);
            }
        }

        @Override
        public void setSubtitle(String subtitle) {
            dialog.setMessage(subtitle);
        }

        @Override
        public void setTitle(String title) {
            dialog.setTitle(title);
        }

        @Override
        public void show() {
            dialog.show();
        }
    }

    private DialogUtils() {
    }

    public static ICustomAlertDialog createAlertDialog(Context context, String title, String message, String positive,
            String negative, boolean cancelable, OnDialogListener listener) {
        return new CustomAlertDialog(context, title, message, positive, negative, cancelable, listener);
    }

    public static ICustomAlertDialog createDialog(Context context, String title, String message, String positive,
            String negative, boolean cancelable, OnDialogListener listener) {
        return createAlertDialog(context, title, message, positive, negative, cancelable, listener);
    }

    public static ICustomAlertDialog createCustomAlertDialog(Context context, String title, String message,
            String positive, String negative, boolean cancelable, OnDialogListener listener) {
        return createAlertDialog(context, title, message, positive, negative, cancelable, listener);
    }

    public static HwDialogInterface createChoiceDialog(Context context, String title, String message, String positive,
            String negative, boolean cancelable, OnDialogListener listener) {
        return createAlertDialog(context, title, message, positive, negative, cancelable, listener).getDialog();
    }

    /** Shows the given progress dialog, or a new one when it is null, with the message. */
    public static HwProgressDialogInterface showProgressDialog(Context context, HwProgressDialogInterface dialog,
            String message) {
        HwProgressDialogInterface progress = dialog != null ? dialog : WidgetBuilder.createProgressDialog(context);
        showDialog(progress, message, false, null);
        return progress;
    }

    public static void showDialog(HwProgressDialogInterface dialog, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        if (dialog == null) {
            return;
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissProgressDialog(HwProgressDialogInterface dialog) {
        dismissDialog(dialog, false);
    }

    public static void h(HwProgressDialogInterface dialog) {
        dismissDialog(dialog, false);
    }

    public static void dismissDialog(HwProgressDialogInterface dialog) {
        dismissDialog(dialog, false);
    }

    /** Leaves the dialog to the window when the activity is already finishing. */
    public static void dismissDialog(HwProgressDialogInterface dialog, boolean isFinishing) {
        if (dialog != null && dialog.isShowing() && !isFinishing) {
            dialog.dismiss();
        }
    }
}
