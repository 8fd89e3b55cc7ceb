package com.huawei.wallet.ui.balance;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * When the recharge page's layout changes (the soft keyboard opens or closes), scrolls it so the
 * view holding the focus, the amount input, stays in sight.
 */
public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RechargeActivity activity;

    private final ScrollView scrollView;

    public ScrollLayoutListener(RechargeActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        View focused = scrollView.findFocus();
        if (focused == null) {
            focused = activity.amountEdit;
        }
        if (focused != null) {
            scrollView.smoothScrollTo(0, focused.getTop());
        }
    }
}
