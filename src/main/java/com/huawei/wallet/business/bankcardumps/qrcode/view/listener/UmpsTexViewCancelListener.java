/*
 * Click listener that dismisses the popup window it was built with; that window must be non-null
 * when a click arrives.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.listener;

import android.view.View;
import android.widget.PopupWindow;

public class UmpsTexViewCancelListener implements View.OnClickListener {
    private PopupWindow umpsPopupWindow;

    public UmpsTexViewCancelListener(PopupWindow popWindow) {
        this.umpsPopupWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        umpsPopupWindow.dismiss();
    }
}
