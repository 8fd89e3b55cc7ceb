package com.huawei.pay.ui.pay;

/**
 * Told whether the user chose no-pass pay in the no-pass dialog.
 */
public interface NoPassDialogListener {
    void onNoPassDialogConfirm(NoPassDialog dialog, boolean isChecked);
}
