/*
 * Filters repeated taps: a click reaches onSingleClick only if more than 1000 ms have passed since
 * the last accepted click, and a dropped click does not move that window.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a click is accepted at 5000, so a tap at 5800 is dropped and a tap at 6001 is
        // accepted, because 1001 > 1000.
        if (currentTimeMillis - this.lastClickTime > 1000) {
            this.lastClickTime = currentTimeMillis;
            onSingleClick();
        }
    }

    /**
     * 点击处理函数
     */
    protected abstract void onSingleClick();
}
