/*
 * Single callback receiving a view, a popup window and an integer state.
 */
package com.huawei.wallet.business.financialcommon.api.widget.api;

import android.view.View;
import android.widget.PopupWindow;

public interface BankcardPopMonitor {

    void onPopupEvent(View view, PopupWindow popupWindow, int state);
}
