package com.huawei.pay.ui.recharge;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * When the layout changes (the soft keyboard opens or closes), scrolls the amount page so the
 * view holding the focus, the amount input, stays in sight.
 */
public class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RechargeSelectMoneyActivity activity;

    private final ScrollView scrollView;

    public ScrollToSelectedListener(RechargeSelectMoneyActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        View focused = scrollView.findFocus();
        if (focused == null) {
            focused = activity.moneyInput;
        }
        if (focused != null) {
            scrollView.smoothScrollTo(0, focused.getTop());
        }
    }
}
