package com.huawei.openalliance.ad.ppskit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Shows the kit's two-button dialogs and tells a callback which button was pressed.
 */
public final class AlertDialogs {
    private AlertDialogs() {
    }

    /**
     * Hears the dialog's buttons. The dialog calls onPositiveClick and onNegativeClick; a
     * callback may take them as onConfirm and onCancel instead.
     */
    public interface DialogCallback {
        default void onPositiveClick() {
            onConfirm();
        }

        default void onNegativeClick() {
            onCancel();
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }
    }

    /** The same callback under the name the reward screens use. */
    public interface DialogClickListener extends DialogCallback {
    }

    /** Shows the dialog (an empty title is left out) and returns it. */
    public static AlertDialog showDialog(Context context, String title, String message, String positive,
            String negative, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (callback != null) {
                        callback.onPositiveClick();
                    }
                })
                .setNegativeButton(negative, (dialog, which) -> {
                    if (callback != null) {
                        callback.onNegativeClick();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
