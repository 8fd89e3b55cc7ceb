package com.caldenex.shexpress.ui.view;

import android.widget.PopupWindow;

/** Turns the selector's arrow back when its account list closes. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final AccountsSelector selector;

    PopupDismissListener(AccountsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onDismiss() {
        selector.arrowLine.setRotation(0f);
    }
}
