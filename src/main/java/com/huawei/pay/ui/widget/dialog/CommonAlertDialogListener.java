package com.huawei.pay.ui.widget.dialog;

import android.app.Dialog;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public abstract class CommonAlertDialogListener extends CommonBaseDialogListener {

    public abstract void initDialog(final HwDialogInterface dialog, final CommonBaseDialogFragment dialogFragment);

    /**
     * Does nothing for a plain Dialog, so subclasses need to implement only initDialog.
     */
    @Override
    public void handleDialog(final Dialog dialog, final CommonBaseDialogFragment dialogFragment) {
    }

}
