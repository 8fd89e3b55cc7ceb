/*
 * Single-method callback for code that must react when a dialog is dismissed.
 */
package com.huawei.wallet.business.paychange.base.util;

public interface DialogDismissCallback {
    /**
     * 对话框消失回调
     */
    void onDialogDismiss();
}
