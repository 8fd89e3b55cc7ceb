/*
 * Click handler for a CustomAlertDialog button that closes the dialog and then forwards a
 * neutral-button click to an optional DialogInterface listener.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 自定义弹窗的点击监听器
 *
 */
public final class CustomDialogClickListener implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final CustomAlertDialog dialog;

    /**
     * CustomDialogClickListener
     *
     * @param dialog bean
     */
    public CustomDialogClickListener(@NonNull CustomAlertDialog dialog) {
        this.dialog = dialog;
        this.listener = null;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed whether or not a listener is set.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
