/*
 * Callback for dialog clicks, passed a view, the dialog interface and an int.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public interface PopMonitor {
    void onDialogClick(View view, HwDialogInterface hwDialogInterface, int which);
}
