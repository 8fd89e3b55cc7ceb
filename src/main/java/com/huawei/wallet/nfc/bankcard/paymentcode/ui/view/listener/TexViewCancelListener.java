/*
 * Click handler that dismisses the dialog handed to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.listener;

import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public class TexViewCancelListener implements View.OnClickListener {
    private HwDialogInterface dialog;

    public TexViewCancelListener(HwDialogInterface dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
