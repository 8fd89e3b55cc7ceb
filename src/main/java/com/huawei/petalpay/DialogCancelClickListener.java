/*
 * Handles clicks on a custom dialog's cancel button. It dismisses the dialog first and then, if a
 * DialogInterface listener is present, forwards the click as BUTTON_NEGATIVE.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;
import android.view.View;

/**
 * 取消按钮
 *
 */
public final class DialogCancelClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;
    public final DialogInterface.OnClickListener onClickListener;

    public DialogCancelClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
        this.onClickListener = null;
    }


    @BiClickCollectApi
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
