/*
 * Callback given the content view, popup window and position after popup sizing.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.listener;

import android.view.View;
import android.widget.PopupWindow;

public abstract interface UmpsPopMonitor {
    public abstract void onPopupShown(View umpsView, PopupWindow umpsPopupWindow, int from);
}
